/*
 * Stand-in for the player core's time helpers (not served).
 */
package com.baijiayun.videoplayer.util;

import java.util.Locale;

public class VideoPlayerUtils {

    /** "hh:mm:ss", "mm:ss" or "ss" to seconds; 0 for text that is no time. */
    public static int formatDuration(String time) {
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return seconds;
    }

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String formatDurationMs(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
