/*
 * Converts dp with the system display density and runs work on the main thread through the
 * application's shared handler.
 */
package com.example.zonghenggongkao.Utils;

import android.content.res.Resources;
import android.os.Looper;

import com.example.zonghenggongkao.MyApplication;

/**
 * Screen-size conversions and a way onto the main thread.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MyApplication.mainHandler.post(task);
        }
    }
}
