/*
 * Wraps another drawable so that it reports a square intrinsic size of sizeLength and draws it
 * shifted vertically on the canvas. sizeLength must be set before the drawable is measured. Alpha
 * and colour filters are ignored.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.baijiayun.bjyutils.kt.getDp

class GravityCompoundDrawable(val drawable: Drawable) : Drawable() {
    var sizeLength: Int? = null
    var context: Context? = null

    override fun draw(canvas: Canvas) {
        canvas.save()
        val fy1: Float = canvas.height / 2.toFloat()
        val fy2: Float = intrinsicHeight / 2.toFloat()
        // For example, with canvas height 60 and sizeLength 30, the offset is -30 + (15 - 5) =
        // -20, plus getDp(6), which lifts the wrapped drawable upward.
        canvas.translate(0f, -fy1 + (fy2 - fy2 / 3) + getDp(6))
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getIntrinsicHeight(): Int {
        return sizeLength!!
    }

    override fun getIntrinsicWidth(): Int {
        return sizeLength!!
    }

    override fun setAlpha(i: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
