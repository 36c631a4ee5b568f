/*
 * Shows a text capped at FOLDED_LINES lines, with a switch line under it that opens and closes the
 * full text. setText lays the text out first and then decides whether the switch is shown. A tap
 * on the switch flips the expand flag through setExpand, which changes both the line cap and the
 * switch label. The listener is then told the new state.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown folded to a few lines, with a "全文"/"收起" switch below it when it is longer.
 */
public class ExpandTextView extends LinearLayout {
    private static final int FOLDED_LINES = 4;
    private final TextView contentText;
    private final TextView switchText;
    private boolean expand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#333333"));
        addView(contentText);
        switchText = new TextView(context);
        switchText.setTextColor(Color.parseColor("#3F8CFF"));
        switchText.setVisibility(GONE);
        addView(switchText);
        // Starts folded, so the text is capped at four lines and the switch reads "全文" before any
        // text is set.
        setExpand(false);
        switchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setExpand runs before the listener call, so the listener receives the state that
                // is already shown.
                setExpand(!expand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(expand);
                }
            }
        });
    }

    /**
     * The line count is only known once the TextView has been laid out. Posting the check to the
     * view's queue reads it after layout, so the switch shows only for more than four lines; five
     * lines show it and four hide it.
     */
    public void setText(CharSequence text) {
        contentText.setText(text);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                switchText.setVisibility(contentText.getLineCount() > FOLDED_LINES ? VISIBLE : GONE);
            }
        });
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        // Integer.MAX_VALUE removes the cap when expanded; folding restores the four-line cap.
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : FOLDED_LINES);
        switchText.setText(expand ? "收起" : "全文");
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
