/*
 * Appends an x-oss-process resize parameter, choosing "?" or "&" by whether the address already
 * has a query. Null, non-http and already processed addresses come back unchanged.
 */
package com.baijiayun.livebase.utils;

/**
 * Addresses of pictures kept on the picture cloud: a scaled copy is asked for by a resize
 * parameter on the address.
 */
public class AliCloudImageUtil {

    /** The address of the picture scaled by the mode (e.g. "m_mfit") to the width and height. */
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (url == null || !url.startsWith("http") || url.contains("x-oss-process")) {
            return url;
        }
        // For example, mode m_mfit with 100 by 50 adds
        // "x-oss-process=image/resize,m_mfit,w_100,h_50".
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
