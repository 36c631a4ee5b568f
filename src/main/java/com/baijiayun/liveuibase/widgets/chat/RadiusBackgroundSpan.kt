/*
 * Replaces a text range with the same text drawn over a rounded rectangle, padded by radius pixels
 * on each side.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text in a colour on a rounded background of another colour (an @-mention).
 */
class RadiusBackgroundSpan(private val textColor: Int, private val bgColor: Int, private val radius: Int) : ReplacementSpan() {
    /**
     * For example, text 50 pixels wide with radius 6 takes 62 pixels, truncated to an int.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            (paint.measureText(text, start, end) + 2 * radius).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The paint is shared with the rest of the line, so its colour is saved here and put back
        // at the end.
        val color = paint.color
        paint.color = bgColor
        // The background fills the whole line height, from top to bottom, and the full width
        // returned by getSize.
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        paint.color = textColor
        // The text starts radius pixels in, on the line's baseline y.
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
        paint.color = color
    }
}
