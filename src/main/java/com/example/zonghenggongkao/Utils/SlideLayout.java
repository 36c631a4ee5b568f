/*
 * Lays the first child out at the full row width and the second child just to its right, then
 * scrolls the whole row sideways so the second child slides into view. onInterceptTouchEvent takes
 * over a gesture once the finger has moved sideways past the touch slop. onTouchEvent then makes
 * the row follow the finger, clamped to the menu width. On release, open or close hands the
 * remaining distance to the Scroller, and computeScroll applies its position frame by frame. The
 * listener hears every move, open and close.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * List row whose first child is the content and whose second child is a menu (a delete button)
 * hidden to its right: dragging the row left slides the menu in, and a drag that ends past half
 * the menu's width leaves it open.
 */
public class SlideLayout extends LinearLayout {
    /**
     * The Scroller only computes positions for the snap after release; computeScroll applies them
     * to the view.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private View contentView;
    private View menuView;
    /**
     * downX is where the touch started and is compared with the slop; lastX is the previous
     * event's x, so each move scrolls by the difference.
     */
    private float downX;
    private float lastX;
    private OnStateChangeListener onStateChangeListener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order is fixed: index 0 is the content and index 1 the menu, and the measure
        // and layout code below relies on both being present.
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The content gets exactly the row's size, so the menu, measured with no width limit, lies
        // wholly outside the visible bounds while the scroll is 0; the menu takes the row's
        // height.
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        contentView.layout(0, 0, width, getMeasuredHeight());
        // The menu starts at the content's right edge: with a width of 1080 and a menu of 200 it
        // spans 1080 to 1280 and shows only when scrollX is above 0.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both positions are reset here too, because a down event may reach only the
                // intercept method when a child consumes the touch.
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance is checked. After taking the gesture, the parent is
                // asked not to intercept, so an enclosing list cannot take it back; the remaining
                // events go to onTouchEvent.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers x, so the scroll grows: scrollX 50, lastX 300 and
                // x 280 give 70. The clamp keeps the result between 0 and the menu width.
                int scrollX = (int) (getScrollX() + lastX - event.getX());
                scrollTo(Math.max(0, Math.min(scrollX, menuView.getMeasuredWidth())), 0);
                lastX = event.getX();
                if (onStateChangeListener != null) {
                    onStateChangeListener.onMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The test is strictly greater than half the menu: with a 200 px menu, 120 opens
                // it and 100 closes it.
                if (getScrollX() > menuView.getMeasuredWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void open() {
        // Animates over the distance still to go; invalidate leads to computeScroll. The listener
        // is called as the animation starts, not when it ends.
        scroller.startScroll(getScrollX(), 0, menuView.getMeasuredWidth() - getScrollX(), 0);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    public void close() {
        // A negative distance of the full current scroll brings the row back to 0.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each frame applies the position
        // and asks for another draw until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * onMove fires on every move event of a drag; onOpen and onClose fire when the snap starts.
     */
    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);

        void onMove(SlideLayout layout);

        void onClose(SlideLayout layout);
    }
}
