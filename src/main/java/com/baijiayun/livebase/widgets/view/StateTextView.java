/*
 * Ties the view's alpha to its enabled state, so every setEnabled call sets it to full or half.
 */
package com.baijiayun.livebase.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that looks dimmed while disabled.
 */
public class StateTextView extends AppCompatTextView {

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An alpha set some other way lasts only until the next setEnabled call.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
