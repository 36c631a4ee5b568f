/*
 * Vertical scroll container that settles, on each move and on release, whether its parent may take
 * over the touch gesture. It compares the drag with the point where the finger went down. It also
 * records from over-scroll callbacks whether the content is pinned at the top or bottom edge, and
 * reports that edge to a single registered listener.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class SmartScrollView extends NestedScrollView {

    private ISmartScrollChangedListener scrollListener;

    /**
     * Starts as at the top, since content begins unscrolled; both flags change only in
     * onOverScrolled.
     */
    private boolean atTop = true;
    private boolean atBottom = false;

    /**
     * The down point is set on ACTION_DOWN; the move point is updated on ACTION_MOVE and
     * ACTION_UP.
     */
    float downX = 0f;
    float downY = 0f;
    float moveX = 0f;
    float moveY = 0f;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                Log.e("SmartScrollView", "DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = ev.getX();
                moveY = ev.getY();
                handleParentIntercept();
                break;
            }
            case MotionEvent.ACTION_UP: {
                moveX = ev.getX();
                moveY = ev.getY();
                Log.e("SmartScrollView", "UP");
                handleParentIntercept();
                break;
            }
        }


        // The event is always passed on to the normal scroll handling; other actions, such as
        // cancel, pass through without updating the points.
        return super.dispatchTouchEvent(ev);
    }

    // Mostly horizontal drags may be intercepted by the parent; vertical drags stay with this view.
    private void handleParentIntercept() {
        // Only the dominant axis matters, since both sign branches do the same thing. For example,
        // down at (100,100) and move to (160,120) gives diffX 60 and diffY 20, so the parent may
        // intercept. Equal distances, including no movement, keep the gesture here.
        float diffX = moveX - downX;
        float diffY = moveY - downY;
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (diffX > 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            if (diffY > 0) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * The top edge wins if both flags were set. It fires on every over-scroll callback rather than
     * only on a change, and does nothing when no listener is set.
     */
    private void notifyScrollEdge() {
        if (atTop) {
            if (scrollListener != null) {
                scrollListener.onScrolledToTop();
            }
        } else if (atBottom) {
            if (scrollListener != null) {
                scrollListener.onScrolledToBottom();
            }
        }
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY)
    {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At scroll position 0, a clamped scroll means the top. At any other position, a clamped
        // scroll means the bottom; for example, pinned at the maximum offset sets atBottom, while
        // an unclamped mid-page scroll clears both flags.
        if(scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
            Log.e("SmartScrollView", "Top");
        } else {
            atTop = false;
            atBottom = clampedY;
            Log.e("SmartScrollView", "Bottom");
        }
        notifyScrollEdge();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces any previous listener; passing null stops the edge notifications.
     */
    public void setScanScrollChangedListener(ISmartScrollChangedListener scanScrollChangedListener) {
        this.scrollListener = scanScrollChangedListener;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToTop();
        void onScrolledToBottom();
    }
}
