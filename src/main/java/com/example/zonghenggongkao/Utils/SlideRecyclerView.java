/*
 * Handles the slide gesture for every row from the list itself. On touch-down it finds the row
 * under the finger and closes any other open row. Once the finger moves mostly sideways past the
 * touch slop, the list takes the gesture, and onTouchEvent scrolls that row directly, with no
 * animation. touchedRow, startScroll and sliding last one gesture; openRow carries over between
 * gestures.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List whose rows slide left to uncover a menu. A row is a horizontal group: its first child
 * fills the row, its second child (the menu, e.g. a delete button) lies beyond the right edge.
 * Dragging a row sideways scrolls it by up to the menu's width; on release it snaps open or shut.
 * At most one row is open; touching another row or calling closeMenu shuts it.
 */
public class SlideRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float downX, downY;
    /**
     * Null when the row under the finger has fewer than two children, since such a row has no menu
     * to uncover.
     */
    private ViewGroup touchedRow;
    private ViewGroup openRow;
    /**
     * The row's scroll at touch-down, so dragging an already open row continues from its current
     * offset.
     */
    private int startScroll;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                sliding = false;
                View row = findChildViewUnder(downX, downY);
                // Only a ViewGroup with at least two children counts as slidable.
                touchedRow = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1 ? (ViewGroup) row : null;
                if (openRow != null && openRow != touchedRow) {
                    closeMenu();
                }
                // For a row already open with a 200 px menu, this is 200.
                startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                // Sideways movement must both pass the slop and exceed the vertical movement: with
                // a slop of 16, dx 30 and dy 10 start a slide, while dx 30 and dy 40 leave the
                // list to scroll vertically.
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Until a slide was intercepted, the list handles the events as usual: scrolling and
        // flinging.
        if (!sliding) {
            return super.onTouchEvent(e);
        }
        // Uses the laid-out width of the row's second child as the menu width.
        int menuWidth = touchedRow.getChildAt(1).getWidth();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the touch-down point rather than the last event: startScroll 0,
                // downX 500 and x 420 give 80.
                int scroll = (int) (startScroll + downX - e.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Snaps at once past half the menu width, and records or clears the open row to
                // match.
                if (touchedRow.getScrollX() > menuWidth / 2) {
                    touchedRow.scrollTo(menuWidth, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    openRow = null;
                }
                break;
        }
        return true;
    }

    /** Slides the open row, if any, back shut. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }
}
