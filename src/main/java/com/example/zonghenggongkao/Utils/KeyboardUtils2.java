/*
 * shouldHideKeyboard tests a touch against a view's bounds in window coordinates, and hideKeyboard
 * closes the soft keyboard for a window token; neither keeps state.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches outside the text field being edited.
 */
public class KeyboardUtils2 {

    /** True when v is a text field and the touch falls outside it. */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        // Window coordinates, so the event's x and y must be in the same window space for the test
        // to hold.
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        // Edges count as inside: a field at left 100, width 200 spans x 100..300, and x 350 is
        // outside.
        return event.getX() < left || event.getX() > left + v.getWidth()
                || event.getY() < top || event.getY() > top + v.getHeight();
    }

    public static void hideKeyboard(IBinder token, Context context) {
        if (token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
