/*
 * Stand-in for SmartRefreshLayout 1.x's classic footer (not served): the "loading more" line
 * under a list.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // This text is fixed here; the library's footer text follows the load state.
        setText("正在加载...");
    }

    /** Sets the footer's accent (text) colour; b is the name the room's code calls it by. */
    public ClassicsFooter b(int color) {
        setTextColor(color);
        return this;
    }
}
