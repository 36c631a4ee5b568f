/*
 * A RelativeLayout that owns one path animator, configured once at construction with sizes from
 * getDp. Each addFavor call makes a fresh heart ImageView and hands it to that animator, with this
 * layout as the parent.
 */
package com.baijiayun.liveuibase.liveshow.like

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R

/**
 * The area hearts fly up in when the audience likes the show.
 */
class TCHeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val animator = TCPathAnimator(TCAbstractPathAnimator.Config().apply {
        heartWidth = getDp(32)
        heartHeight = getDp(32)
        initX = getDp(16)
        initY = getDp(32)
        xRand = getDp(40)
        xPointFactor = getDp(8)
        animLength = getDp(60)
        animLengthRand = getDp(60)
        // A plain divisor, not a getDp size: the rise is divided by it to get the offset of the
        // curve's control points.
        bezierFactor = 6
        animDuration = 3000
    })

    /** Lets one heart fly, starting marginEnd from the right. */
    fun addFavor(marginEnd: Int) {
        val heart = ImageView(context).apply { setImageResource(R.drawable.bjy_base_ic_like_heart) }
        animator.start(heart, this, marginEnd)
    }
}
