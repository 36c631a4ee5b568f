/*
 * Wraps an AlertDialog.Builder: each setter forwards to the builder and returns this for chaining.
 * show builds and displays the dialog, then recolours its positive button.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A question to confirm: its text, a negative and a positive button.
 */
public class CommonDialog {
    /** Two buttons, the positive one blue. */
    public enum ChoiceMode {
        Double_Blue
    }

    /**
     * The FF top byte makes the colour fully opaque; setTextColor reads the alpha byte, so without
     * it the text would be invisible.
     */
    private static final int BLUE = 0xFF1795FF;
    private final AlertDialog.Builder builder;

    public CommonDialog(Context context, ChoiceMode mode) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialog setMainDisplayText(String text) {
        builder.setMessage(text);
        return this;
    }

    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public void show() {
        // The button exists only after show has created the dialog, so its colour is set
        // afterwards.
        builder.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(BLUE);
    }
}
