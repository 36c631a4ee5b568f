/*
 * Puts one content view in a frame and adds that frame to the WindowManager as an overlay window,
 * so it floats over other apps. show places it at a fixed size and position. dismiss removes it
 * only while it is attached, so calling dismiss twice, or before show, does nothing.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * A small window above other apps (the system overlay, which needs the draw-over-apps permission)
 * holding one view.
 */
class FloatingView(context: Context, contentView: View) : FrameLayout(context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Shows the window, [width] x [height] pixels, its top left corner at [x], [y]. */
    fun show(width: Int, height: Int, x: Int, y: Int) {
        // TYPE_APPLICATION_OVERLAY is required from API 26 on, and older releases use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input with the window beneath.
        val params = WindowManager.LayoutParams(width, height,
                if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        // With TOP|START gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        // Calling show again while the view is attached makes WindowManager throw, because the
        // view has already been added.
        windowManager.addView(this, params)
    }

    fun dismiss() {
        if (isAttachedToWindow) {
            windowManager.removeView(this)
        }
    }
}
