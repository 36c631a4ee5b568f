/*
 * Shows a fixed message: it is stored at construction and put into the layout in onCreate, which
 * runs on first show. The button only forwards to the listener after a null check, so without one
 * a tap does nothing, and the button never dismisses the dialog.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * A message with one "知道了" button; the button only reports the tap to the listener.
 */
public class IKnowDialog extends Dialog {

    private final String message;
    /**
     * Read when the button is pressed, so it may be set any time before that.
     */
    private DiaologManagerClickListener clickListener;

    public IKnowDialog(Context context, String message) {
        super(context, R.style.ActionSheetDialogStyle);
        this.message = message;
    }

    public void setClickListener(DiaologManagerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iknow_dialog);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.tvKnow();
                }
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80 percent of the screen width, e.g. 1080 px becomes 864; the height stays as the layout
        // sets it.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
    }

    public interface DiaologManagerClickListener {
        void tvKnow();
    }
}
