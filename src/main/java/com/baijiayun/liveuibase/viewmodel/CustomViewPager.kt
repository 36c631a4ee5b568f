/*
 * ViewPager whose swiping can be switched off at runtime through a flag, and which catches
 * exceptions from its own touch handling instead of letting them propagate.
 */
package com.baijiayun.liveuibase.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When false, both touch hooks return false before ViewPager sees the event, so pages cannot
     * be swiped; defaults to true.
     */
    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            if (!canScroll) return false
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            // Any exception from ViewPager's touch logic is printed and the event is reported as
            // not handled.
            e.printStackTrace()
            false
        }

    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            if (!canScroll) return false
            super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }
}
