/* Stand-in for the media engine's software encoder factory (com.baijiayun, not served). */
package com.baijiayun;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
