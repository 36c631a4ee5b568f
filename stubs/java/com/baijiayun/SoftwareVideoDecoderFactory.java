package com.baijiayun;

/** Stand-in for the media engine's software decoder factory (com.baijiayun, not served). */
public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
