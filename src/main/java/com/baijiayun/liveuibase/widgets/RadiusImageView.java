/*
 * Clips the image drawing to a view-sized rectangle whose two top corners are rounded, with the
 * radii read at each draw. The setters do not call invalidate, so a new radius shows on the next
 * redraw.
 */
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture with its top corners rounded by the given radii (pixels).
 */
public class RadiusImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int leftTopRadius;
    private int rightTopRadius;

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTopRadius(int radius) {
        leftTopRadius = radius;
    }

    public void setRightTopRadius(int radius) {
        rightTopRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // Radii come as x,y pairs clockwise from top left: top-left, top-right, bottom-right,
        // bottom-left. The last two pairs are zero, so the bottom corners stay square.
        path.addRoundRect(rect, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip to the image alone, leaving the canvas as it was for any
        // later drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
