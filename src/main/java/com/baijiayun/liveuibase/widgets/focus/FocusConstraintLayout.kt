/*
 * Makes the layout focusable, so key navigation can land on it. While focused it is scaled to 1.05
 * about its pivot; it goes back to 1 when focus leaves.
 */
package com.baijiayun.liveuibase.widgets.focus

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that takes key focus (a TV remote moves to it), growing a little while it has
 * it.
 */
class FocusConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        isFocusable = true
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Example: a 200-pixel-wide view draws 210 pixels wide while focused. Scale changes only
        // the drawing, so the layout and its neighbours do not move.
        val scale = if (gainFocus) 1.05f else 1f
        scaleX = scale
        scaleY = scale
    }
}
