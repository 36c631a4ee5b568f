/*
 * On each emission, removes the responder button from its container; nothing happens when the
 * container is null.
 */
package com.baijiayun.liveuibase.base

class LiveRoomActivityEndResponderObserver constructor(private val activity: LiveRoomActivity) :
    (String) -> Unit {
    override fun invoke(s: String) {
        activity.responderButtonContainer?.removeView(activity.responderRobButton)
    }
}
