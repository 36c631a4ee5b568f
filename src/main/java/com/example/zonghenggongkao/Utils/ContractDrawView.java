/*
 * Collects all strokes into one Path: touch-down starts a subpath, each move adds a line segment,
 * and every event invalidates so onDraw redraws the whole path with the one paint. clear empties
 * the path; setPaintWidth restyles strokes already drawn too, since they all share that paint.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signing pad: every touch stroke is drawn in black over the view's background until cleared.
 */
public class ContractDrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ContractDrawView(Context context) {
        this(context, null);
    }

    public ContractDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPaintWidth(int width) {
        // Until this is called the width is 0, which Android draws as a one-pixel hairline.
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so extra-pointer events fall to default and add nothing
        // to the path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                break;
        }
        invalidate();
        // Claiming the down event is what makes the view receive the move events that follow.
        return true;
    }
}
