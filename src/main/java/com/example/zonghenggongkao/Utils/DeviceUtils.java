/*
 * Reads the size bits of the configuration's screenLayout; isPad and skipsOrientationLock only
 * forward to isTablet, so all three always agree.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells tablets from phones, by the screen size class.
 */
public class DeviceUtils {

    public static boolean isTablet(Context context) {
        // Size classes are ordered values, so large and xlarge both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    /** True where the screen keeps its rotation instead of being locked to portrait. */
    public static boolean skipsOrientationLock(Context context) {
        return isTablet(context);
    }
}
