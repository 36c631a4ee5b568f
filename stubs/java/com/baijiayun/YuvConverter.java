/*
 * Stand-in for the media engine's GL texture to I420 converter (com.baijiayun, not served); with no
 * GL here it has nothing to convert.
 */
package com.baijiayun;

public class YuvConverter {
}
