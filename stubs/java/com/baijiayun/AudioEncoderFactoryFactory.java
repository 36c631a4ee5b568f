/* Stand-in for the media engine's audio encoder factory maker (com.baijiayun, not served). */
package com.baijiayun;

public interface AudioEncoderFactoryFactory {
    long createNativeAudioEncoderFactory();
}
