/*
 * Makes a ConstraintLayout draggable by finger, doing all the work in onInterceptTouchEvent.
 * ACTION_DOWN records the raw touch point. Each ACTION_MOVE shifts the view by the distance since
 * the last applied move, clamps it inside a bounding area, calls layout() and writes the same
 * position into the margins. The bounding area is the display size (minus the status bar in
 * portrait), re-read on configuration change, or the parent's measured size when the styled
 * attribute is set.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.baijiayun.liveuibase.R

class DragConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var useParentContainer = false
    private var lastY: Int = 0
    private var lastX: Int = 0
    private var hasMove: Boolean = false
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var dx: Int = 0
    private var dy: Int = 0
    private var statusBarHeight: Int = 0
    /**
     * Pixel distance on either axis that a drag must pass before the first relayout, so small
     * finger jitter is left to the children.
     */
    private val threshold: Int = 50

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BJYDragLayout)
            useParentContainer = array.getBoolean(R.styleable.BJYDragLayout_BJYUserParentContainer, false)
            array.recycle()
        }

        initScreenParam(context)
    }

    private fun checkNeedLayout(left: Int, nLeft: Int, top: Int, nTop: Int): Boolean {
        // Example: left 100→130 and top 200→260 give max(30, 60) = 60 > 50, so it re-lays out.
        // Once hasMove is true, every delta counts.
        return maxOf(Math.abs(left - nLeft), Math.abs(top - nTop)) > threshold || hasMove
    }

    private fun initScreenParam(context: Context) {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the clamp height leaves out the status bar.
            screenHeight -= statusBarHeight
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()

                // Read at each ACTION_DOWN, so the clamp follows the parent's current size.
                if (useParentContainer) {
                    if (parent is ViewGroup) {
                        (parent as ViewGroup).apply {
                            screenWidth = this.measuredWidth
                            screenHeight = this.measuredHeight
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // lastX/lastY only advance after an applied move, so sub-threshold deltas add up
                // until they pass 50.
                dx = event.rawX.toInt() - lastX
                dy = event.rawY.toInt() - lastY

                // Example: width 200, screenWidth 1080, left 950, dx 50 gives r = 1200 > 1080, so
                // r = 1080 and l = 880.
                var l = left + dx
                var t = top + dy
                var r = right + dx
                var b = bottom + dy
                //下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0
                    r = l + width
                }
                if (r > screenWidth) {
                    r = screenWidth
                    l = r - width
                }
                if (t < 0) {
                    t = 0
                    b = t + height
                }
                if (b > screenHeight) {
                    b = screenHeight
                    t = b - height
                }
                //判断是否真的移动
                if (!checkNeedLayout(left, l, top, t)) {
                    // Not yet a drag: fall through so children still get the gesture.
                    return super.onInterceptTouchEvent(event)
                }
                layout(l, t, r, b)
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        // Margins record the dragged position as well as layout().
                        leftMargin = l
                        topMargin = t
                        rightMargin = screenWidth - r
                        bottomMargin = screenHeight - b
                    }
                }

                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                hasMove = true
            }
            MotionEvent.ACTION_UP -> {
                // Intercepts the release only after a drag, so children get ACTION_CANCEL instead
                // of a click.
                return hasMove
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(event)
    }
}
