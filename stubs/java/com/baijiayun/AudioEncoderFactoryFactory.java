package com.baijiayun;

/** Stand-in for the media engine's audio encoder factory maker (com.baijiayun, not served). */
public interface AudioEncoderFactoryFactory {
    long createNativeAudioEncoderFactory();
}
