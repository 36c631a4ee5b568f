/*
 * Callback set for the user views. No method carries data except notifyForbidHandUp, which passes
 * whether raising hands is now forbidden.
 */
package com.baijiayun.groupclassui.user

/**
 * Hears the changes of the small class's users: seats, lists, hands up, speaking, study room and
 * bars.
 */
interface IUserInteractionListener {
    fun notifyCurrentSeatFull()
    fun notifyUserDataChange()
    fun notifyHandsUpUserDataSetChange()
    fun notifyOnlineUserDataSetChange()
    fun notifyActiveUserDataChange()
    fun notifyOnlineUserCountChange()
    fun notifySpeakApplyResult()
    fun notifyStudyRoomSwitch()
    fun notifyForbidStatus()
    fun notifyForbidHandUp(isForbid: Boolean)
    fun showBlockedUserFreeAllUI()
}
