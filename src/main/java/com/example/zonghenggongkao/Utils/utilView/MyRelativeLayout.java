/*
 * Decides touch delivery from focus. While neither this layout nor any child has focus, it takes
 * the touches itself; once something inside has focus, touches pass to the children.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Box around an input field: until something inside it has focus, a tap goes to the box itself
 * (its click listener focuses the field); after that, touches reach the field as usual.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // hasFocus() is true when this view or one of its descendants holds focus, so the first
        // tap is intercepted and later taps are not.
        return !hasFocus();
    }
}
