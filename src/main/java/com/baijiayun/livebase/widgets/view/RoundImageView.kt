/*
 * Paints a filled disc behind the image. init reads an optional background color resource from the
 * view's attributes into one Paint, and onDraw draws the disc before letting the image draw over
 * it.
 */
package com.baijiayun.livebase.widgets.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.R

class RoundImageView : AppCompatImageView {
    private val ratio = 1f
    private lateinit var mPaint: Paint
    private var width = 0f
    private var height = 0f
    private lateinit var oval:RectF
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        val a:TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // A result of 0 means the attribute was not set, and the paint then falls back to white.
        val color = a.getResourceId(R.styleable.RoundImageView_circle_background,0)
        a.recycle()

        mPaint = Paint()
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias =true
        mPaint.strokeWidth = 4f
        mPaint.color = if (color == 0) Color.WHITE else ContextCompat.getColor(context,color)
        oval = RectF()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // View's own size, not the fields recorded in onLayout
        val centerX = getWidth().toFloat()
        val centerY = getHeight().toFloat()

        // The disc's diameter equals the view height and it is centered horizontally; for a
        // 200x100 view, radius 50 gives the oval (50, 0, 150, 100).
        val radius = centerY/2
        val x = centerX/2-radius
        val y = centerY/2-radius
        oval[x,y, (radius*2+x)] = radius*2+y
        // Starting at the top and sweeping 360 times ratio, which is 1, the FILL paint gives a
        // full disc.
        canvas.drawArc(oval, -90f,360* ratio,false, mPaint)
        // Called after the disc so the image is drawn on top of it.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = measuredWidth.toFloat()
        height = measuredWidth.toFloat()
    }

    /**
     * Only the paint changes, so the new color appears on the next draw.
     */
    fun setCircleBackgroundColor(@ColorInt color:Int){
        mPaint.color = color
    }

}
