/*
 * Narrows the user interaction listener so implementers supply only the user-data and active-user
 * change callbacks, because every other callback gets an empty default body.
 */
package com.baijiayun.groupclassui.dialog

import com.baijiayun.groupclassui.user.IUserInteractionListener

interface FullAndReplaceListener : IUserInteractionListener {
    override fun notifyCurrentSeatFull() {}

    /**
     * Left abstract, like notifyActiveUserDataChange below.
     */
    override fun notifyUserDataChange()
    override fun notifyHandsUpUserDataSetChange() {}
    override fun notifyOnlineUserDataSetChange() {}
    override fun notifyActiveUserDataChange()
    override fun notifyOnlineUserCountChange() {}
    override fun notifySpeakApplyResult() {
    }

    override fun notifyStudyRoomSwitch() {}

    override fun notifyForbidStatus() {}

    override fun notifyForbidHandUp(isForbid: Boolean) {}

    override fun showBlockedUserFreeAllUI() {}
}
