/*
 * Shows a picture with touch zoom and pan by driving the image matrix from a scale detector and a
 * gesture detector. Both detectors feed zoomBy, which keeps the current scale and switches between
 * FIT_CENTER at 1x and MATRIX above it. Taps and long presses go to listeners held here rather
 * than through the base view's click handling.
 */
package com.baijiayun.livebase.widgets.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for looking at a picture: pinch to zoom (1x to 4x), drag while zoomed, double tap
 * to zoom in or back; a single tap tells the tap listener.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The current zoom, always between 1 and 4 after zoomBy. At exactly 1 the view is back in
     * FIT_CENTER.
     */
    private float scale = 1f;
    private OnViewTapListener viewTapListener;
    private OnLongClickListener longClickListener;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report taps, scrolls
                // and long presses for that gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap at 1x asks for factor 2. When zoomed, factor 1/scale returns to 1:
                // at 3x the factor is 1/3, so the target is 3*1/3 = 1.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x, drags are ignored, because FIT_CENTER lays out the picture and the matrix
                // is not in use.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(PhotoView.this);
            }
        });
    }

    private void zoomBy(float factor, float x, float y) {
        // The product is clamped to 1..4. For example, scale 3 and factor 2 give 6, clamped to 4,
        // so the matrix scales by 4/3 around the focus point.
        float target = Math.max(1f, Math.min(4f, scale * factor));
        // On leaving 1x, the matrix is seeded from the one FIT_CENTER produced, so zooming
        // continues from what is on screen. This happens before the scale type switches to MATRIX.
        if (scale == 1f && target > 1f) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        // Back at 1x, FIT_CENTER takes over and the stale matrix is left alone. The next zoom-in
        // reseeds it from getImageMatrix.
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            setImageMatrix(matrix);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener is kept here and called from the gesture detector's onLongPress, because
        // onTouchEvent never hands events to the base view.
        longClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event reaches both detectors. Returning true keeps the rest of each gesture coming
        // to this view.
        return true;
    }
}
