/*
 * On each Long emission, hides the message-wall text view, if the activity has one.
 */
package com.baijiayun.liveuibase.base

import android.view.View

class LiveRoomActivityInitMsgWallTextView constructor(private val activity: LiveRoomActivity) :
    (Long) -> Unit {
    override fun invoke(l: Long) {
        activity.msgWallTextView?.visibility = View.GONE
    }
}
