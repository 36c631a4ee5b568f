/*
 * Stand-in for the media engine's hardware encoder factory (com.baijiayun, not served); only its
 * lists of device models and makers whose H.264 hardware encoder is not used.
 */
package com.baijiayun;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HardwareVideoEncoderFactory {
    public static final Set<String> H264_HW_EXCEPTION_MODELS = new CopyOnWriteArraySet<>();
    public static final Set<String> H264_HW_EXCEPTION_MANUFACTORS = new CopyOnWriteArraySet<>();
}
