/*
 * Draws six alternately shaded sectors numbered 1 to 6 around a centre disc, and spins the whole
 * view with an ObjectAnimator on its rotation property. Sector i is drawn centred on the top, so a
 * rotation of minus i times 60 degrees (mod 360) brings number i+1 to the top. startTurn builds
 * its end angle from that. isTurning is true from the start of a spin until its animator ends, and
 * release cancels the running spin.
 */
package com.baijiayun.liveuibase.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * A dice turntable of six numbered sectors; startTurn spins it some rounds and stops with the
 * chosen number at the top.
 */
class TurntableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // 18 scaled pixels, converted to pixels.
        textSize = 18 * resources.displayMetrics.scaledDensity
    }
    private var sectorColor = Color.GRAY
    private var animator: ObjectAnimator? = null

    var isTurning = false
        private set

    fun setSectorColor(color: Int) {
        sectorColor = color
        invalidate()
    }

    fun setCenterBottomColor(color: Int) {
        centerPaint.color = color
        invalidate()
    }

    /** Spins rounds full turns and stops with sector "select" (1 to 6) at the top. */
    fun startTurn(select: String, rounds: Int) {
        // Text that is not a number falls back to 1, and other numbers are clamped to 1..6. For
        // example, "4" gives index 3 and "9" gives index 5.
        val index = (select.toIntOrNull() ?: 1).coerceIn(1, SECTORS) - 1
        // For example, select "4" with 3 rounds gives 1080 - 3 * 60 = 900, which is 180 mod 360.
        // Sector 4, drawn at the bottom, ends up at the top.
        val target = 360f * rounds - index * 360f / SECTORS
        isTurning = true
        // Starting at rotation mod 360 looks the same on screen and keeps angles small across
        // spins. The spin covers the target minus that start.
        animator = ObjectAnimator.ofFloat(this, "rotation", rotation % 360, target).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isTurning = false
                }
            })
            start()
        }
    }

    fun release() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        // The dial is a square of the shorter side, centred in the view.
        val size = minOf(width, height).toFloat()
        val oval = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        val sweep = 360f / SECTORS
        for (i in 0 until SECTORS) {
            sectorPaint.color = sectorColor
            // Every other sector is drawn lighter so that neighbours stand apart.
            sectorPaint.alpha = if (i % 2 == 0) 255 else 160
            // Sector i is centred on the top (-90 degrees) when the view is not rotated.
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, sectorPaint)
            val angle = Math.toRadians((-90 + i * sweep).toDouble())
            // Numbers sit at 0.35 of the size from the centre, on the middle angle of their
            // sector. drawText takes a baseline, so adding a third of the text size roughly
            // centres the digits on that point.
            val r = size * 0.35f
            canvas.drawText("${i + 1}", oval.centerX() + (r * Math.cos(angle)).toFloat(), oval.centerY() + (r * Math.sin(angle)).toFloat() + textPaint.textSize / 3, textPaint)
        }
        canvas.drawCircle(oval.centerX(), oval.centerY(), size * 0.12f, centerPaint)
    }

    companion object {
        private const val SECTORS = 6
    }
}
