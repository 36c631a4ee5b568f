/*
 * Exit callback for a login conflict: choosing either cancel or exit finishes the activity.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.listeners.LPRoomListener

class LiveRoomActivityHandleLoginConflict constructor(private val activity: LiveRoomActivity) :
    LPRoomListener.LPRoomExitCallback {
    override fun cancel() {
        activity.finish()
    }

    override fun exit() {
        activity.finish()
    }
}
