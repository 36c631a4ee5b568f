/*
 * A horizontal ProgressBar fixed to a 0–100 range that draws its progress as centred text over the
 * bar. Colours arrive as strings; parse turns null, empty or unparseable ones into null, and then
 * the current colour is kept.
 */
package com.baijiayun.liveuibase.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The entering progress bar, with its percent written on it; the bar and text colours come from
 * the school's settings as "#RRGGBB".
 */
class LoadingProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    init {
        max = 100
    }

    fun setDescColor(color: String?) {
        parse(color)?.let { textPaint.color = it; invalidate() }
    }

    fun setProgressBarColor(color: String?) {
        parse(color)?.let { progressDrawable.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
    }

    private fun parse(color: String?): Int? = try {
        if (color.isNullOrEmpty()) null else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Subtracting half of ascent plus descent centres the text vertically: with ascent -11 and
        // descent 3, the baseline sits at height/2 + 4; progress 42 draws "42%".
        canvas.drawText("$progress%", width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
