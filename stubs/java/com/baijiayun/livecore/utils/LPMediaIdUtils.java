/*
 * Stand-in for the live core's media id helper (com.baijiayun.livecore, not served): a media id
 * is the user id, then "_" and the source number for sources other than the main camera.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livebase.context.LPConstants;

public class LPMediaIdUtils {
    public static LPConstants.MediaSourceType getMediaSourceType(String mediaId) {
        int i = mediaId == null ? -1 : mediaId.lastIndexOf('_');
        if (i < 0) return LPConstants.MediaSourceType.MainCamera;
        try {
            int n = Integer.parseInt(mediaId.substring(i + 1));
            LPConstants.MediaSourceType[] types = LPConstants.MediaSourceType.values();
            return n >= 0 && n < types.length ? types[n] : LPConstants.MediaSourceType.MainCamera;
        } catch (NumberFormatException e) {
            return LPConstants.MediaSourceType.MainCamera;
        }
    }
}
