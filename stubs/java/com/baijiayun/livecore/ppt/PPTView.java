/*
 * Stand-in for the live core's PPT view (com.baijiayun.livecore, not served). There is no
 * document server, so the room's document is the blank whiteboard: one white page in a 4:3 frame
 * with its page number. Taps, double taps and page clicks reach the listeners; texts confirmed
 * on the page are drawn on it.
 */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.ppt.listener.SimplePPTStatusListener;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2;

import java.util.ArrayList;
import java.util.List;

public class PPTView extends FrameLayout {
    private final Paint pagePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> texts = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private SimplePPTStatusListener statusListener;
    private OnPPTPageViewClickListener pageViewClickListener;
    private OnViewTapListener viewTapListener;
    private OnDoubleTapListener2 doubleTapListener;
    private boolean doubleTapScaleEnable = true;
    private boolean turnPagesAuth;
    private int currentPageIndex;
    private boolean remarksEnable;
    private LPConstants.LPPPTShowWay showWay = LPConstants.LPPPTShowWay.SHOW_COVERED;
    private final int maxPage = 0;

    public interface OnPPTPageViewClickListener {
        void onClick();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PPTView(Context context) {
        super(context);
        setWillNotDraw(false);
        pagePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PPTView.this, e.getX(), e.getY());
                if (pageViewClickListener != null) pageViewClickListener.onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) doubleTapListener.onDoubleTapConfirmed();
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBackground(getPPTBgDrawable());
        if (statusListener != null) statusListener.onPPTViewAttached();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** What shows around the page. */
    public Drawable getPPTBgDrawable() {
        return new ColorDrawable(Color.LTGRAY);
    }

    public void setPPTStatusListener(SimplePPTStatusListener listener) {
        statusListener = listener;
    }

    public void setPPTPageViewClickListener(OnPPTPageViewClickListener listener) {
        pageViewClickListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener2 listener) {
        doubleTapListener = listener;
    }

    public void setDoubleTapScaleEnable(boolean enable) {
        doubleTapScaleEnable = enable;
    }

    /** Students may turn the pages themselves. */
    public void setPPTTurnPagesAuth(boolean auth) {
        turnPagesAuth = auth;
    }

    public void addLifecycle(Lifecycle lifecycle) {
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public int getMaxPage() {
        return maxPage;
    }

    /** Drawing on the page is on; the local whiteboard is read-only. */
    public boolean isEditable() {
        return false;
    }

    public void invalidateCurrentPage() {
        invalidate();
    }

    /** Puts a confirmed text on the page, in place of the text it was edited from. */
    public void sendDrawTextConfirmed(String beforeText, String afterText) {
        texts.remove(beforeText);
        texts.add(afterText);
        invalidate();
    }

    public List<String> getTexts() {
        return texts;
    }

    /** Fills in the page's margins inside this view. */
    public void getPPTPagePositionInfo(LaserShapeLayer.PositionInfo info) {
        int[] page = pageRect();
        info.offsetWidth = page[0];
        info.offsetHeight = page[1];
    }

    /** The room has a courseware (else the blank whiteboard); the local room has none. */
    public boolean isHavePPT() {
        return false;
    }

    public boolean didRoomContainsAnimPPT() {
        return false;
    }

    public boolean didRoomContainsH5PPT() {
        return false;
    }

    public LPConstants.PPTViewType getTargetPPTViewType() {
        return LPConstants.PPTViewType.STATIC;
    }

    /** Switches to the animated PPT (or the still pages); only a courseware with animations can. */
    public boolean setAnimPPTEnable(boolean enable) {
        return !enable;
    }

    /** The teacher's notes of the page are shown. */
    public boolean isRemarksEnable() {
        return remarksEnable;
    }

    public void setRemarksEnable(boolean enable) {
        remarksEnable = enable;
    }

    public LPConstants.LPPPTShowWay getPPTShowWay() {
        return showWay;
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        this.showWay = showWay;
        invalidate();
    }

    /**
     * The 4:3 page in the view: left and top margins, width and height; fitted inside and centred,
     * or filling the view's width (SHOW_FULL_SCREEN).
     */
    private int[] pageRect() {
        int w = getWidth(), h = getHeight();
        int pw = showWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN ? w : Math.min(w, h * 4 / 3), ph = pw * 3 / 4;
        return new int[]{(w - pw) / 2, (h - ph) / 2, pw, ph};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] page = pageRect();
        canvas.drawRect(page[0], page[1], page[0] + page[2], page[1] + page[3], pagePaint);
        float y = page[1] + textPaint.getTextSize() * 2;
        for (String text : texts) {
            canvas.drawText(text, page[0] + textPaint.getTextSize(), y, textPaint);
            y += textPaint.getTextSize() * 1.5f;
        }
        canvas.drawText((currentPageIndex + 1) + "/" + (maxPage + 1), page[0] + page[2] - textPaint.getTextSize() * 3, page[1] + page[3] - textPaint.getTextSize(), textPaint);
    }
}
