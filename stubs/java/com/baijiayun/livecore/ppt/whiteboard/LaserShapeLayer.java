/*
 * Stand-in for the live core's laser-pointer layer over the PPT (com.baijiayun.livecore, not
 * served): when enabled, draws a red dot where the pointer touches the page.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMotionEvent;

public class LaserShapeLayer extends View implements LifecycleObserver {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enableDrawLaser;
    private LPMotionEvent laser;
    private OnChangeLaserShapeListener listener;
    private LiveRoom liveRoom;

    /** Where the page sits in the PPT view: its margins, and whether the view is full screen. */
    public static class PositionInfo {
        public int offsetWidth;
        public int offsetHeight;
        public boolean isFull;
    }

    public interface OnChangeLaserShapeListener {
        void onChange(PositionInfo positionInfo);
    }

    public LaserShapeLayer(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void setOnChangeLaserShapeListener(OnChangeLaserShapeListener listener) {
        this.listener = listener;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void addObserver(Lifecycle lifecycle) {
        if (lifecycle != null) lifecycle.addObserver(this);
    }

    public void enableDrawLaser(boolean enable) {
        enableDrawLaser = enable;
        if (!enable) {
            laser = null;
            invalidate();
        }
    }

    public boolean isEnableDrawLaser() {
        return enableDrawLaser;
    }

    /** Moves the pointer; lifting the finger hides it. */
    public void onTouchEvent(LPMotionEvent event) {
        if (!enableDrawLaser) return;
        laser = event.action == MotionEvent.ACTION_UP ? null : event;
        if (listener != null) listener.onChange(new PositionInfo());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (laser != null) canvas.drawCircle(laser.x, laser.y, 8 * getResources().getDisplayMetrics().density, paint);
    }
}
