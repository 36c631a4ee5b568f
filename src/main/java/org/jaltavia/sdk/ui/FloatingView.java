/*
 * Extends View but draws nothing itself; it manages a separate content view through the
 * WindowManager. show adds the window the first time and updates its layout on later calls,
 * tracked by the showing flag, and dismiss removes it, doing nothing when not shown.
 */
package org.jaltavia.sdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baijiayun.utils.LogUtil;

/**
 * Floats a content view in its own window over the app's screens. Floating over other apps too
 * needs the "display over other apps" permission; without it the window stays within the app.
 */
public class FloatingView extends View {
    private static final String TAG = "FloatingView";

    private final View contentView;
    private final WindowManager windowManager;
    private boolean showing;

    public FloatingView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Shows the content at the given size and top-left position, or moves it there if shown. */
    public void show(int width, int height, int x, int y) {
        // The permission is checked on every call: with it the window is an app overlay, without
        // it an application panel.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                android.provider.Settings.canDrawOverlays(getContext())
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Makes x and y offsets from the top-left, e.g. x 20, y 100 sits 20 px from the left and
        // 100 px from the top.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        // A failed add is logged, not thrown, and leaves showing false, so the next show tries
        // adding again.
        try {
            if (showing) {
                windowManager.updateViewLayout(contentView, params);
            } else {
                windowManager.addView(contentView, params);
                showing = true;
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "Cannot show floating window: " + e.getMessage());
        }
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(contentView);
            showing = false;
        }
    }
}
