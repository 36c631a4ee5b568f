/*
 * Shows a permission explanation in a dialog with a title, a message and two buttons. The text is
 * fixed at construction and put into the layout in onCreate, and each button calls back to a
 * listener the caller registers. Neither button closes the dialog.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * Tells the user why a permission is about to be asked for, before the system request. Both
 * buttons only report to their listener; the caller dismisses the dialog.
 */
public class AuthorityDescribeDialog extends Dialog {

    private final String title;
    private final String content;
    private OnConfirmListener confirmListener;
    /**
     * The listener fields are read at click time, so a listener set after the dialog is shown
     * still receives the tap.
     */
    private OnCancleListener cancleListener;

    public AuthorityDescribeDialog(Context context, String title, String content) {
        // The dialog is themed with ActionSheetDialogStyle; the title and message are only stored
        // here, and the views are filled in onCreate.
        super(context, R.style.ActionSheetDialogStyle);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because findViewById below finds nothing until the
        // layout is inflated.
        setContentView(R.layout.authority_describe_dialog);
        ((TextView) findViewById(R.id.tv_authority_title)).setText(title);
        ((TextView) findViewById(R.id.tv_authority_content)).setText(content);
        findViewById(R.id.tv_authority_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing, and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_authority_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancleListener != null) {
                    cancleListener.onCancle();
                }
            }
        });
    }

    /**
     * Setting another listener replaces the earlier one; passing null turns the button into a
     * no-op.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancleListener(OnCancleListener listener) {
        this.cancleListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancleListener {
        void onCancle();
    }
}
