/*
 * Handles countdown ticks before responding opens, showing the remaining count.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.query.QueryPlus
import com.baijiayun.liveuibase.R

class LiveRoomActivityResponderPrepare constructor(
    private val prepareTime: Int,
    private val activity: LiveRoomActivity
) : (
    Long
) -> Unit {
    override fun invoke(l: Long) {
        // At the last tick the prepare view gives way to the responder button; e.g. prepareTime 3:
        // tick 1 shows 2, tick 3 shows 0.
        if (l == prepareTime.toLong()) {
            activity.responderButtonContainer?.removeView(activity.responderPrepareView)
            activity.showResponderButton()
        }
        QueryPlus.with(activity.responderPrepareView).id(R.id.responder_student_counting_down)
            .text((prepareTime.toLong() - l).toString())
    }
}
