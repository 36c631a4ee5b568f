/*
 * Lazily creates and shares a single Handler bound to the main looper; the method is synchronized
 * so concurrent first calls create only one.
 */
package com.example.zonghenggongkao.View.net;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread.
 */
public class HandlerUtil {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
