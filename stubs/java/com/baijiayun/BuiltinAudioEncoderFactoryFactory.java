/*
 * Stand-in for the media engine's built-in audio encoders (com.baijiayun, not served): with no
 * native engine there is no factory, so the pointer is 0.
 */
package com.baijiayun;

public class BuiltinAudioEncoderFactoryFactory implements AudioEncoderFactoryFactory {
    @Override
    public long createNativeAudioEncoderFactory() {
        return 0;
    }
}
