/*
 * Tracks each gesture from its down point and stops this layout from intercepting once the finger
 * has moved more sideways than down. The child underneath then keeps the horizontal drag, and the
 * flag is cleared when the gesture ends. All other events go to SwipeRefreshLayout's own
 * interception, so vertical pulls still refresh.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh for the home page that leaves sideways drags to its children, so swiping the
 * banner does not start a refresh.
 */
public class HomeSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean draggingSideways;

    public HomeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop is the distance in pixels a finger must move before the movement
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                draggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is judged sideways, later move events are never intercepted,
                // even if the finger turns downward.
                if (draggingSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // For example, with a touch slop of 8, a move of dx 20 and dy 5 counts as
                // sideways. A move of dx 6 does not, because it is still within the slop.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    draggingSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
