/*
 * Receives the gestures a video view decodes from its touches, each with the raw MotionEvent.
 * onEndGesture arrives once the finger lifts or the touch is cancelled.
 */
package com.baijiayun.videoplayer.ui.listener;

import android.view.MotionEvent;

/**
 * Touch gestures on the video view, handed to the components that take them.
 */
public interface OnTouchGestureListener {
    void duringComponentTouch(boolean componentTouch);

    void onDown(MotionEvent e);

    void onSingleTapUp(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndGesture();
}
