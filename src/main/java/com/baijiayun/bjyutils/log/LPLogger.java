/*
 * Forwards to android.util.Log at debug or error level. String.valueOf logs a null message as the
 * text "null".
 */
package com.baijiayun.bjyutils.log;

import android.util.Log;

/**
 * Log lines of the live room, tagged; a one-argument call uses the default tag.
 */
public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
