/*
 * Keeps one static ProgressDialog. The show methods create and show a new dialog with a message
 * and a cancel flag, setMessage2 updates it, and dismiss closes it and clears the reference.
 */
package com.example.zonghenggongkao.View.net;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {
    private static ProgressDialog progressDialog;

    public static void dismiss() {
        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void show(Context context) {
        // Shows with an empty message and lets the user cancel it.
        showWithOptions(context, "", true);
    }

    public static void showWithMessage(Context context, String message) {
        showWithOptions(context, message, true);
    }

    public static void showWithOptions(Context context, String message, boolean cancelable) {
        // The reference is replaced on every call, so dismiss and setMessage2 act on the newest
        // dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void showCancelable(Context context, boolean isCancelable) {
        showWithOptions(context, "", isCancelable);
    }

    public static void setMessage2(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

}
