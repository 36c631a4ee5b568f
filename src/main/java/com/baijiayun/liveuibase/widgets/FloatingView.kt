/*
 * Hosts one content view in a window added straight to the WindowManager, placed by the absolute x
 * and y of its layout params from the top-left corner. show adds the window with its size and
 * position. A drag changes that same params object and lays the window out again, and dismiss
 * removes the window only while it is attached. show must not run again while attached, since the
 * view would be added to the window manager twice.
 */
package com.baijiayun.liveuibase.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * A small window above other apps (the system overlay, which needs the draw-over-apps permission)
 * holding one view; dragging moves it.
 */
@SuppressLint("ClickableViewAccessibility")
class FloatingView(context: Context, contentView: View) : FrameLayout(context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Width and height start at zero until show sets them. FLAG_NOT_FOCUSABLE leaves focus and key
     * input with the window below. Below API 26 the older TYPE_PHONE overlay type is used.
     */
    private val params = WindowManager.LayoutParams(0, 0,
        if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply { gravity = Gravity.TOP or Gravity.START }
    /**
     * Raw screen coordinates of the last handled touch, so each move adds only the distance since
     * the previous event.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Shows the window, [width] x [height] pixels, its top left corner at [x], [y]. */
    fun show(width: Int, height: Int, x: Int, y: Int) {
        params.width = width
        params.height = height
        params.x = x
        params.y = y
        windowManager.addView(this, params)
    }

    fun dismiss() {
        if (isAttachedToWindow) {
            windowManager.removeView(this)
        }
    }

    /** Watches every touch for drags; the content still gets them. */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            // The attach check keeps updateViewLayout from being called on a view the window
            // manager does not hold.
            MotionEvent.ACTION_MOVE -> if (isAttachedToWindow) {
                // Raw coordinates are used because the view's own coordinates shift as the window
                // moves. For example, rawX going from 100 to 130 moves the window 30 pixels right.
                params.x += (event.rawX - lastX).toInt()
                params.y += (event.rawY - lastY).toInt()
                lastX = event.rawX
                lastY = event.rawY
                windowManager.updateViewLayout(this, params)
            }
        }
        // Every event is still passed on, so the content keeps getting taps during and after a
        // drag.
        return super.dispatchTouchEvent(event)
    }
}
