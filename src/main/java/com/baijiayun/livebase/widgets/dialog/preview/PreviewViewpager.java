/*
 * A ViewPager whose only change is to swallow IllegalArgumentException during touch interception.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of picture previews; a zoomed picture's multi-touch gestures must not make it throw
 * (ViewPager may throw on pointer changes it did not see begin).
 */
public class PreviewViewpager extends ViewPager {

    public PreviewViewpager(Context context) {
        super(context);
    }

    public PreviewViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child, such as a zoomed picture, instead
            // of the pager taking it.
            return false;
        }
    }
}
