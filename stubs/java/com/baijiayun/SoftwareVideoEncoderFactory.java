package com.baijiayun;

/** Stand-in for the media engine's software encoder factory (com.baijiayun, not served). */
public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
