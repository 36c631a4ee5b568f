/*
 * Collects the text, then shows a short toast with the application context instead of the given
 * one.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast set up in a chain: new ToastUtil(context).setText(text).show().
 */
public class ToastUtil {
    private final Context context;
    private CharSequence text = "";

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public void show() {
        // A null context shows nothing; without setText the toast shows empty text.
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
