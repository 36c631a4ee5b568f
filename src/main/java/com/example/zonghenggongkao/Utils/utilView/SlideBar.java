/*
 * Draws a thin vertical track and a round thumb, moves the thumb to the touched height and, while
 * touched, shows that height as a percentage in the given pop TextView.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical slider beside a page: while the finger is on it, the thumb follows and the pop text
 * shows how far down it is, as a percentage; the pop text hides on release.
 */
public class SlideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView popTextView;
    private float fraction;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFB657);
    }

    public void setPopTextView(TextView popTextView) {
        this.popTextView = popTextView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        paint.setAlpha(80);
        canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        paint.setAlpha(255);
        // The thumb radius is half the width, and its centre runs from x to height minus x, so the
        // circle stays inside the view. For a 20×200 view, fraction 0 puts the centre at 10 and
        // fraction 1 puts it at 190.
        canvas.drawCircle(x, x + fraction * (getHeight() - 2 * x), x, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch height is clamped to 0–1; for example y 150 on a height of 200 gives 0.75,
        // which shows "75%".
        fraction = Math.max(0, Math.min(1, event.getY() / getHeight()));
        invalidate();
        if (popTextView != null) {
            boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            popTextView.setVisibility(up ? View.GONE : View.VISIBLE);
            popTextView.setText(Math.round(fraction * 100) + "%");
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }
}
