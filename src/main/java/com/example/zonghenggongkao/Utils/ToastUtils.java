/*
 * Shows toasts through one static Toast shared by every caller, so only the latest message is on
 * screen. Every public method funnels into the private show with a duration; all of them but
 * showLong use the short duration.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. A message arriving while the previous toast still shows replaces its
 * text instead of queueing another toast.
 */
public class ToastUtils {
    /**
     * Kept only so the next call can cancel it.
     */
    private static Toast toast;

    private static void show(Context context, CharSequence message, int duration) {
        // A null context or message shows nothing and raises no error.
        if (context == null || message == null) {
            return;
        }
        if (toast != null) {
            // Cancelling removes the previous toast at once instead of leaving it to time out.
            toast.cancel();
        }
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }
}
