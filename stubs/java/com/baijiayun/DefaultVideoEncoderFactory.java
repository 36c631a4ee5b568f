/*
 * Stand-in for the media engine's hardware-first encoder factory (com.baijiayun, not served).
 */
package com.baijiayun;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    /**
     * The arguments are ignored here; the engine's factory builds its hardware encoder factory
     * from them.
     */
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
