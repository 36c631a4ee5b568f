/*
 * Stand-in for the media engine's hardware-first decoder factory (com.baijiayun, not served): keeps
 * the per-codec limits on hardware decoders it is given.
 */
package com.baijiayun;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {

    private final Map<String, Integer> maxHardwareDecoders = new ConcurrentHashMap<>();

    public DefaultVideoDecoderFactory(EglBase.Context eglContext, int maxPixelCount) {
    }

    public void setMaxHardwareDecoderLimit(String codecMimeType, int maxCount) {
        maxHardwareDecoders.put(codecMimeType, maxCount);
    }
}
