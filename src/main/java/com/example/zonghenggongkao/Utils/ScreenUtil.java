/*
 * Width comes from the context's current metrics, so it changes with rotation.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
