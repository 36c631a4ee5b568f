/*
 * Vertical panel that appends a thin drag handle after its inflated children and resizes itself
 * from the handle's vertical drags. The touch listener turns each finger movement into a new
 * layout height. That height is clamped so the panel never shrinks below the handle and never
 * grows past its parent's height minus the handle.
 */
package com.example.zonghenggongkao.View.activity.newTopic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Panel holding a material above its question, with a handle along its bottom edge: dragging the
 * handle makes the panel taller or shorter, so the reader shares the screen as they like.
 */
public class FlexibleView extends LinearLayout {
    private final View handle;
    private float lastY;

    public FlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        handle = new View(context);
        // The handle is 12 dp tall, for example 24 px at density 2.
        handle.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (12 * getResources().getDisplayMetrics().density)));
        handle.setContentDescription("拖动调整材料高度");
        setLinearLayoutBack(false);
        // Returning true for every event, including the first down, makes the handle receive the
        // moves that follow.
        handle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Raw screen coordinates are used because the handle moves with the panel as it
                // resizes, so a view-relative Y would shift under the finger. Example: height 400,
                // lastY 300, finger at 350 gives 450, unless the parent allows less.
                int max = ((View) getParent()).getHeight() - handle.getHeight();
                params.height = (int) Math.max(handle.getHeight(), Math.min(max, getHeight() + event.getRawY() - lastY));
                setLayoutParams(params);
            }
            // Updated on every event, so the first move measures from the down point.
            lastY = event.getRawY();
            return true;
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor so it comes after the XML children, at the
        // bottom of the panel.
        addView(handle);
    }

    /** Colours the handle for the dark or the light theme. */
    public void setLinearLayoutBack(boolean dark) {
        handle.setBackgroundColor(dark ? 0xFF3C3C3C : 0xFFE0E0E0);
    }
}
