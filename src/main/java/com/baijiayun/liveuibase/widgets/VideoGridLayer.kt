/*
 * Arranges one to four child views in a grid whose cells are half or quarter portions of this
 * layer. onMeasure takes the incoming spec sizes as the layer's own size and gives each child an
 * exact cell size chosen by child count. onLayout then places the children at matching offsets, so
 * the two methods must stay in agreement for each count. With zero or more than four children, no
 * child is measured or placed.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class VideoGridLayer : FrameLayout {
    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    /**
     * Child coordinates are relative to this view, so cells start at the padding. In the grid
     * cases the column is i % 2 and the row is i / 2.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingTop: Int = paddingTop
        val paddingBottom: Int = paddingBottom
        // The height minus the bottom padding serves directly as the bottom edge of the cells that
        // span the full height.
        val availableHeight = bottom - top - paddingBottom
        val paddingStart = paddingStart
        val paddingEnd = paddingEnd
        val availableWidth = right - left - paddingEnd
        when (childCount) {
            1 -> {
                getChildAt(0).layout(paddingStart, paddingTop, availableWidth, availableHeight)
            }
            2 -> for (i in 0 until childCount) {
                val viewWidth = (right - left) / 2
                val viewHeight = availableHeight
                // With a width of 1000 and no padding, child 0 spans 0 to 500 and child 1 spans
                // 500 to 1000.
                getChildAt(i).layout(paddingStart + viewWidth * (i % 2), paddingTop, paddingStart + viewWidth * (i % 2) + viewWidth, viewHeight)
            }
            // first child fills the left half, the others are stacked in the right half
            3 -> for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (i == 0) {
                    view.layout(paddingStart, paddingTop, paddingStart + (right - left) / 2, availableHeight)
                } else {
                    val viewWidth = (right - left) / 2
                    val viewHeight = (bottom - top) / 2
                    // Child 1 gets row 1 / 2 = 0, the upper right cell. Child 2 gets row 2 / 2 =
                    // 1, the lower right cell.
                    view.layout(paddingStart + viewWidth, paddingTop + viewHeight * (i / 2), paddingStart + viewWidth + viewWidth, paddingTop + viewHeight * (i / 2) + viewHeight)
                }
            }
            4 -> for (i in 0 until childCount) {
                val viewWidth = (right - left) / 2
                val viewHeight = (bottom - top) / 2
                // With a 1000 by 600 frame and no padding, child 3 has column 1 and row 1, so it
                // is laid out at 500, 300, 1000, 600.
                getChildAt(i).layout(paddingStart + viewWidth * (i % 2), paddingTop + viewHeight * (i / 2), paddingStart + viewWidth * (i % 2) + viewWidth, paddingTop + viewHeight * (i / 2) + viewHeight)
            }
        }
    }

    /**
     * The spec modes are ignored. Only the sizes are read, so an AT_MOST or UNSPECIFIED spec still
     * yields its raw size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(sizeWidth, sizeHeight)
        when (childCount) {
            1 -> {
                val widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY)
                val heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY)
                getChildAt(0).measure(widthMeasureSpecChild, heightMeasureSpecChild)
            }
            2 -> {
                val widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeWidth / 2, MeasureSpec.EXACTLY)
                val heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    getChildAt(i).measure(widthMeasureSpecChild, heightMeasureSpecChild)
                }
            }
            3 -> {
                val widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeWidth / 2, MeasureSpec.EXACTLY)
                val heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY)
                // Only children after the first use this half height. Child 0 keeps the full
                // height, matching the tall left cell in onLayout.
                val heightMeasureSpecChildSecond = MeasureSpec.makeMeasureSpec(sizeHeight / 2, MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (i == 0) {
                        view.measure(widthMeasureSpecChild, heightMeasureSpecChild)
                    } else {
                        view.measure(widthMeasureSpecChild, heightMeasureSpecChildSecond)
                    }
                }
            }
            4 -> {
                val widthMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeWidth / 2, MeasureSpec.EXACTLY)
                // Each child gets a quarter of the area. For example, 1000 by 600 gives 500 by
                // 300.
                val heightMeasureSpecChild = MeasureSpec.makeMeasureSpec(sizeHeight / 2, MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    getChildAt(i).measure(widthMeasureSpecChild, heightMeasureSpecChild)
                }
            }
        }
    }
}
