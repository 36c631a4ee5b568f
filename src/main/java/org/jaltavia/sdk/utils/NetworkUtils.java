/*
 * Takes the application context from ContextUtils instead of a parameter and hands it to
 * NetworkUtil; without one the answer is unknown.
 */
package org.jaltavia.sdk.utils;

import com.baijiayun.ContextUtils;

import org.jaltavia.webrtc.sdk.util.NetworkUtil;

/**
 * The kind of network the device is on, for reports made without a context at hand.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** "wifi", "mobile", "ethernet", "none", or "unknown" before the engine knows its context. */
    public static String getNetworkType() {
        if (ContextUtils.getApplicationContext() == null) {
            return "unknown";
        }
        return NetworkUtil.getNetworkType(ContextUtils.getApplicationContext());
    }
}
