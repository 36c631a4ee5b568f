/*
 * Shows at most one loading dialog at a time through a static instance: the show methods build and
 * show a new dialog unless one is already visible, and dismiss closes it and clears the reference.
 * Both sides skip the window call when the activity involved is finishing, so a dialog is neither
 * shown on nor dismissed from a finishing activity. Every dismiss path clears the reference,
 * including the exception path, so the next show builds a fresh dialog.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zonghenggongkao.R;

/**
 * 加载进度条
 */
public class LoadingUtils extends Dialog {
    /**
     * The only dialog the static helpers track; null whenever none is showing.
     */
    private static LoadingUtils instance;
    private boolean cancelable;
    private String message;

    public static void show(Context context) {
        showInternal(context, null, true);
    }

    public static void showWithResId(Context context, int messageId) {
        // The resource id is resolved before anything is shown, so an invalid id throws from
        // getString here.
        showInternal(context, context.getResources().getString(messageId), true);
    }

    public static void showWithMessage(Context context, String message) {
        showInternal(context, message, true);
    }

    /**
     * The passed context is checked only for finishing; the dialog closed is the stored one,
     * whichever context created it.
     */
    public static void dismiss(Context context) {
        try {
            if (context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing()) {
                instance = null;
                return;
            }
            if (instance == null || !instance.isShowing())
                return;
            // 对话框所属的activity正在结束时不再调用dismiss
            Context dialogContext = instance.getContext();
            if (dialogContext != null && dialogContext instanceof AppCompatActivity && ((AppCompatActivity) dialogContext).isFinishing()) {
                instance = null;
                return;
            }
            instance.dismiss();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
    }

    /**
     * The theme is set before setContentView so the layout is inflated with it.
     */
    public LoadingUtils(Context context,
                          boolean cancelable, String message) {
        super(context);
        this.cancelable = cancelable;
        this.message = message;
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.dialog_layout);
        initWindow();

        TextView textView = (TextView) findViewById(R.id.tvLoad);
        // With a null or empty message the text view keeps whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(message)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }

    }

    private void initWindow() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.clearFlags(6);

        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();

        // The dialog takes 80 percent of the display width; for example a 1080 pixel wide display
        // gives 864.
        params.width = (int) (display.getWidth() * 0.80);

        window.setAttributes(params);
        // An alpha of 10 out of 255 makes the window background almost fully transparent.
        window.getDecorView().getBackground().setAlpha(10);
    }

    private static void showInternal(Context context, String message, boolean cancelable) {
        // A dialog already visible wins: the new message is dropped and no second dialog is
        // created.
        if (context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing())
            return;
        if (instance != null && instance.isShowing()) {
            return;
        }
        instance = new LoadingUtils(context, cancelable, message);
        instance.show();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is blocked only for a non-cancelable dialog; all three public show methods
        // pass true, so from them back closes the dialog as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
