package com.baijiayun;

/** Stand-in for the media engine's audio decoder factory maker (com.baijiayun, not served). */
public interface AudioDecoderFactoryFactory {
    long createNativeAudioDecoderFactory();
}
