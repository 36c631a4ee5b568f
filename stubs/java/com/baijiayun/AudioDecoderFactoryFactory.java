/* Stand-in for the media engine's audio decoder factory maker (com.baijiayun, not served). */
package com.baijiayun;

public interface AudioDecoderFactoryFactory {
    long createNativeAudioDecoderFactory();
}
