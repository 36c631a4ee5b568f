/*
 * Stand-in for the media engine's log helper (com.baijiayun.utils, not served): writes to the
 * Android log; the log folder is only remembered.
 */
package com.baijiayun.utils;

import android.util.Log;

public final class LogUtil {

    private static String logDirPath;

    private LogUtil() {
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
