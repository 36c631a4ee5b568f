/*
 * Maps the default display's Surface rotation constant to degrees. Any value other than the three
 * named cases, including ROTATION_0, gives 0.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Display helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** The rotation of the default display in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
