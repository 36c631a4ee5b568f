/*
 * Draws a seek bar that, while enabled, paints its own track and thumb and writes the current
 * progress number above the thumb; when disabled it uses the stock drawing and measuring.
 * onMeasure and onDraw each rebuild progressText and measure it into textRect, and that text
 * height pushes the track and thumb down and adds to the measured height. In onDraw, drawTrack,
 * drawThumb and drawText run in that order, and drawText centres the number on the thumb bounds
 * that drawThumb has just set. Size limits come from XML attributes in init or from the setters.
 */
package com.baijiayun.liveuibase.widgets.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R

class IndicatorSeekBar: AppCompatSeekBar {

    private var minWidthF = 0f
    private var maxWidthF = 0f
    private var minHeightF = 0f
    private var maxHeightF = 0f
    /**
     * Range the text size is clamped to; maxTextSizePx is recomputed as four sevenths of the thumb
     * bounds width, e.g. a 56px thumb gives 32px.
     */
    private var minTextSizePx = 30f
    private var maxTextSizePx = 100f
    private var progressText = "0"
    private val textRect = Rect()
    private var textSizePx: Float = 30F
    /**
     * Created on first use with whatever textSizePx holds then; later sizes reach it only through
     * setTextSize or the clamp in drawText.
     */
    private val paint by lazy {
        Paint().apply {
            color =
                    ContextCompat.getColor(context, R.color.bjy_live_product_blue)
            textSize = textSizePx
            isFakeBoldText = true
            isAntiAlias = true
        }
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here, so every construction path runs init.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun drawText(canvas: Canvas?) {
        canvas?:return
        canvas.save()
        val thumb = thumb
        val thumbX = thumb.bounds.centerX()
        // half width taken before the rect is moved, so left and right stay symmetric
        val halfWidth = textRect.width() / 2
        textRect.left = thumbX - halfWidth
        textRect.right = thumbX + halfWidth
        maxTextSizePx = thumb.bounds.width() / 7F * 4F
        // If the thumb-based maximum is below the minimum, coerceAtLeast wins: a 42px thumb gives
        // a maximum of 24, so the size becomes 30.
        paint.textSize = minTextSizePx.coerceAtLeast(paint.textSize.coerceAtMost(maxTextSizePx))
        // The baseline sits at the text height, so the number fills the band above the track and
        // thumb.
        canvas.drawText(progressText, textRect.left*1F, textRect.height()*1F , paint)
        canvas.restore()
    }

    private fun drawThumb(canvas: Canvas?) {
        canvas?:return
        canvas.save()
        val thumb = thumb
        // Height of the track and thumb band: maxHeightF, capped by the view height left after
        // padding and the text.
        val maxThumbHeight = ((maxHeightF.toInt()).coerceAtMost(canvas.height
                - paddingTop
                - paddingBottom
                - textRect.height()))
        val thumbHeight = thumb.intrinsicHeight
        // A thumb taller than the band is top-aligned just under the text; a shorter one is
        // centred, e.g. band 48 and thumb 24 give an offset of 12 plus the text height.
        val thumbY = if (thumbHeight > maxThumbHeight) {
            textRect.height()
        } else {
            ((maxThumbHeight - thumbHeight) / 2) +  textRect.height()
        }
        // Fraction of the range, e.g. progress 50 of max 100 gives 0.5.
        val factor = progress * 1F / max
        // Scaling the width left after padding and the thumb width keeps the thumb inside the
        // padded area: at factor 1 its right edge meets the right padding.
        val thumbX = paddingLeft + (canvas.width - paddingLeft - paddingRight - thumb.intrinsicWidth) * factor
        thumb.setBounds(thumbX.toInt(), thumbY, (thumbX + thumb.intrinsicWidth).toInt(), thumbHeight + thumbY)
        thumb.draw(canvas)
        canvas.restore()
    }

    private fun drawTrack(canvas: Canvas?) {
        canvas?:return
        canvas.save()
        val progressDrawable = progressDrawable ?: indeterminateDrawable
        val thumb = thumb
        val maxThumbHeight = ((maxHeightF.toInt()).coerceAtMost(canvas.height
                - paddingTop
                - paddingBottom
                - textRect.height()))
        val thumbHeight = thumb.intrinsicHeight
        val thumbWidth = thumb.intrinsicWidth
        // This is the mirror of drawThumb: when the thumb is taller, the track is moved down by
        // half the difference so both stay centred on each other.
        val thumbY = if (thumbHeight > maxThumbHeight) {
            ((thumbHeight - maxThumbHeight) / 2) + textRect.height()
        } else {
            textRect.height()
        }
        // Starting at half the thumb width makes the track run from the thumb centre at progress 0
        // to the thumb centre at max.
        val trackStartX = paddingLeft + thumbWidth / 2
        progressDrawable.setBounds(trackStartX, thumbY, trackStartX + (canvas.width - paddingLeft - paddingRight - thumbWidth), maxThumbHeight + thumbY)
        progressDrawable.draw(canvas)
        canvas.restore()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar)
        // Pixel defaults of 24 and 48 apply when the attribute is missing.
        minWidthF = attributes.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minWidth, 24) * 1F
        maxWidthF = attributes.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxWidth, 48) * 1F
        minHeightF = attributes.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minHeight, 24) * 1F
        maxHeightF = attributes.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxHeight, 48) * 1F
        // At this point maxTextSizePx still holds 100, so the XML size is clamped to 30..100.
        textSizePx = minTextSizePx.coerceAtLeast(attributes.getDimension(R.styleable.IndicatorSeekBar_progress_text_size, 30f).coerceAtMost(maxTextSizePx))
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (isEnabled) {
            progressText = "$progress"
            // textRect must be current before drawing because drawTrack and drawThumb offset by
            // its height.
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            drawTrack(canvas)
            drawThumb(canvas)
            drawText(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isEnabled) {
            val progressDrawable = progressDrawable ?: indeterminateDrawable

            val trackWidth: Int
            val trackHeight: Int
            if (progressDrawable != null) {
                // Clamps the drawable's intrinsic width into the minHeightF..maxHeightF range.
                trackWidth = minHeightF.coerceAtLeast(maxHeightF.coerceAtMost(progressDrawable.intrinsicWidth * 1F)).toInt()
                // The height is never less than the thumb's intrinsic height.
                trackHeight = (thumb?.run { intrinsicHeight } ?: 0).coerceAtLeast(
                        minHeightF.coerceAtLeast(maxHeightF.coerceAtMost(progressDrawable.intrinsicHeight * 1F))
                                .toInt()
                )
            } else {
                trackWidth = 0
                trackHeight = 0
            }
            val trackPaddingWidth = (paddingLeft + paddingRight)
            val trackPaddingHeight = (paddingTop + paddingBottom)
            val width = trackWidth + trackPaddingWidth
            val height = trackHeight + trackPaddingHeight

            progressText = "$progress"
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            // The text height is added on top, e.g. track 48, padding 8 and 8, text 20 ask for 84.
            setMeasuredDimension(View.resolveSizeAndState(width, widthMeasureSpec, 0),
                    View.resolveSizeAndState(height+textRect.height(), heightMeasureSpec, 0))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    /**
     * Only stores the value; it takes effect on the next measure or draw, since no layout is
     * requested here.
     */
    fun setMaxHeightF(maxHeightF: Float) {
        this.maxHeightF = maxHeightF
    }

    fun setMinHeightF(minHeightF: Float) {
        this.minHeightF = minHeightF
    }

    //sp
    fun setTextSize(textSize: Float) {
        // Before the first draw the thumb bounds may be empty, making the maximum 0 and the result
        // minTextSizePx.
        maxTextSizePx = thumb.bounds.width() / 7F * 4F
        this.textSizePx = minTextSizePx.coerceAtLeast((DisplayUtils.sp2px(context, textSize) * 1F).coerceAtMost(maxTextSizePx))
        paint.textSize = this.textSizePx
        // A new size changes the text height, and with it the measured height.
        requestLayout()
    }
}
