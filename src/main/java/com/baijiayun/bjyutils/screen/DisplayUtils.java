/*
 * Static helpers over a context's resources and a window's views. They give the screen size in
 * pixels from the display metrics, the device class and orientation from the configuration, and sp
 * converted to pixels. They also turn on immersive mode and clip a view to rounded corners.
 */
package com.baijiayun.bjyutils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.ViewOutlineProvider;

/**
 * Screen sizes, orientation and unit conversions.
 */
public class DisplayUtils {

    /**
     * Read from the resources' display metrics, which follow the current orientation, so width and
     * height swap when the screen rotates.
     */
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible display frame is taken as the status bar height. It is
        // only meaningful once the window is shown.
        return frame.top;
    }

    /** A tablet: the smallest screen width is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int sp2px(Context context, float sp) {
        // applyDimension scales by the font size setting as well as the density, and the cast then
        // truncates. Example: 14sp at a scaled density of 3.0 gives 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Hides the system navigation bar of the window until the user swipes it back. */
    public static void hideBottomUIMenu(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Clips the view to a rounded rectangle of the given corner radius in pixels. */
    public static void setRoundCorner(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is built from the view's current size whenever it is requested, so
                // it follows later resizes without being set again.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
