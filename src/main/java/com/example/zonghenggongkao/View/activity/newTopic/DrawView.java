/*
 * Records finger strokes as paths and redraws all of them on every invalidate. paths and colors
 * are parallel lists, and so are undonePaths and undoneColors. Every method moves or clears both
 * lists of a pair together, so index i of one always matches index i of the other. Undo moves the
 * last stroke onto the undone stack, redo moves it back, and starting a new stroke empties the
 * undone stack.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch canvas over a question: each finger stroke is kept with its colour, so strokes can be
 * undone and redone one at a time.
 */
public class DrawView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final List<Path> undonePaths = new ArrayList<>();
    private final List<Integer> undoneColors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paintColor = Color.BLACK;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels, so at a density of 2.0 the line is 6 pixels wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undoneColors.add(colors.remove(colors.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            colors.add(undoneColors.remove(undoneColors.size() - 1));
            invalidate();
        }
    }

    public void clearCanvas() {
        paths.clear();
        colors.clear();
        undonePaths.clear();
        undoneColors.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            // The colour is fixed when the stroke starts, so setPaintColor affects only later
            // strokes.
            colors.add(paintColor);
            // A new stroke ends the redo history.
            undonePaths.clear();
            undoneColors.clear();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true keeps the view receiving the MOVE events that follow a DOWN.
        return true;
    }
}
