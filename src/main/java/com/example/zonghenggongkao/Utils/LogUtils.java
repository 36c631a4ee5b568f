/*
 * Thin wrappers on android.util.Log: log and e both write at error level, put at info, d at debug.
 */
package com.example.zonghenggongkao.Utils;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        // valueOf turns a null message into the text null.
        Log.e(tag, String.valueOf(message));
    }

    public static void put(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
