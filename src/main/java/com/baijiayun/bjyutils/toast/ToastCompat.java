/*
 * Both methods build the toast from the application context instead of the caller's. The centred
 * variant also sets Gravity.CENTER with zero offsets before showing.
 */
package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts with the application context, at the bottom or centred.
 */
public class ToastCompat {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToastCenter(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
