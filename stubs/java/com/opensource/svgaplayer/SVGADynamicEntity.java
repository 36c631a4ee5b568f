/*
 * Stand-in for the SVGA player's per-view replacements of texts and images (com.opensource.svgaplayer,
 * not served); none are set here.
 */
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
