/*
 * Dialog whose two buttons are wired in onCreate, which runs when it is first shown, so the
 * listeners can be set before showing. A tap never dismisses the dialog itself; the listeners
 * decide that.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.zonghenggongkao.R;

/**
 * 注销提示：asks once more before the account is deleted, with confirm and cancel.
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener confirmListener;
    private OnCancleListener cancelListener;

    public HintDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        findViewById(R.id.tv_hint_confirm).setOnClickListener(this);
        findViewById(R.id.tv_hint_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm, that is the cancel button, goes to the cancel listener.
        if (v.getId() == R.id.tv_hint_confirm) {
            confirmListener.onConfirm();
        } else {
            cancelListener.onCancel();
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Overloads Dialog's own setOnCancelListener by parameter type; back presses and outside taps
     * reach the inherited listener, not this one.
     */
    public void setOnCancelListener(OnCancleListener listener) {
        this.cancelListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancleListener {
        void onCancel();
    }
}
