/* Stand-in for the media engine's software decoder factory (com.baijiayun, not served). */
package com.baijiayun;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
