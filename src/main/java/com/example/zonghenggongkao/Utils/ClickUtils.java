package com.example.zonghenggongkao.Utils;

import android.os.SystemClock;

/**
 * Filters repeated taps: a tap within MIN_INTERVAL of the last accepted one is rejected.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime = -MIN_INTERVAL;

    /** True when this tap is accepted; an accepted tap starts a new interval. */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick() {
        return canClick();
    }

    public static boolean isNotFastClick() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isSingleClick() {
        return canClick();
    }

    /** True when this tap is accepted, as its callers read it: they return on false. */
    public static boolean isFastClick() {
        return canClick();
    }
}
