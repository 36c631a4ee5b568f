/*
 * Draws and drives a pill-shaped two-way switch: the constructor reads the starting side from
 * preferences, onDraw paints the outline, fills the chosen half and colors both labels, and
 * onTouchEvent flips the side on finger-up. The view only reads that preference and never writes
 * it. A change both repaints and calls the listener; tapping the side already chosen does neither.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-sided switch between answering questions (left) and reading them with their answers
 * (right). It starts on the side stored under "is_Checked" in the "isChecked" preferences, which
 * its listeners keep up to date.
 */
public class QuestionBankBtn extends View {
    private static final String[] LABELS = {"做题", "背题"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * True when the right side, LABELS[1], is chosen.
     */
    private boolean right;
    /**
     * Defaults to true, so taps work until setClicked(false).
     */
    private boolean clicked = true;
    private IOnSwitchListener listener;

    public interface IOnSwitchListener {
        void OnLeftClick();

        void OnRightClick();
    }

    public QuestionBankBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        right = context.getApplicationContext().getSharedPreferences("isChecked", Context.MODE_PRIVATE)
                .getBoolean("is_Checked", false);
        paint.setColor(0xFFFFB657);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Whether taps switch sides; a switch that cannot be tapped keeps its side. */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setOnSwitchListener(IOnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float radius = getHeight() / 2f;
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The one paint is stroked for the outline and then filled, so both styles are set here on
        // every draw.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        // Clipping the filled pill to one half keeps the chosen half's outer end rounded and its
        // middle edge straight.
        canvas.clipRect(right ? half : 0, 0, right ? getWidth() : half, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
        // Centers text vertically: with ascent -12 and descent 3, the baseline is half the height
        // plus 4.5.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < 2; i++) {
            // The chosen label is white on the fill; the other takes the paint color; each is
            // centered in its half, e.g. x 50 and 150 in a 200 px view.
            textPaint.setColor((i == 1) == right ? 0xFFFFFFFF : paint.getColor());
            canvas.drawText(LABELS[i], half / 2 + i * half, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clicked) {
            // Returning false hands the whole gesture to the parent.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean toRight = event.getX() > getWidth() / 2f;
            if (toRight != right) {
                right = toRight;
                invalidate();
                if (listener != null) {
                    if (right) {
                        listener.OnRightClick();
                    } else {
                        listener.OnLeftClick();
                    }
                }
            }
        }
        // Every event is claimed while enabled, since without the down event no up would arrive.
        return true;
    }
}
