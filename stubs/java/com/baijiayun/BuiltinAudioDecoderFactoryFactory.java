/*
 * Stand-in for the media engine's built-in audio decoders (com.baijiayun, not served): with no
 * native engine there is no factory, so the pointer is 0.
 */
package com.baijiayun;

public class BuiltinAudioDecoderFactoryFactory implements AudioDecoderFactoryFactory {
    @Override
    public long createNativeAudioDecoderFactory() {
        return 0;
    }
}
