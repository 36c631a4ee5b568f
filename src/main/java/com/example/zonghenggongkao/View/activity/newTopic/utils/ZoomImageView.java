/*
 * Pinch-zoomable image. A ScaleGestureDetector watches touches, and each scale step is applied to
 * the image matrix around the gesture's focus while the total zoom stays within 1 to 4.
 */
package com.example.zonghenggongkao.View.activity.newTopic.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that pinching zooms, between its fitted size and four times that, around the fingers.
 * Taps still reach the click listener.
 */
public class ZoomImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    /**
     * Total zoom relative to the fitted image; kept within 1 to 4.
     */
    private float scale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamp the wanted total, then divide by the current total to get this step. At
                // 3.5 with a pinch of 1.5, the total is capped at 4 and the step is 4/3.5.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                // On the first pinch, the matrix produced by the current scale type is copied, so
                // switching to MATRIX does not make the image jump.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a pinch is in progress the event is consumed; otherwise the normal handling runs,
        // so taps still click.
        detector.onTouchEvent(event);
        return detector.isInProgress() || super.onTouchEvent(event);
    }
}
