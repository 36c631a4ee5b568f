/*
 * Turns screen-share events from ScreenShareHelper into updates on the activity's router view
 * model. When a presenter starts sharing, the PPT/video switch is requested on. On stop or error
 * it is requested off, and background and local-video state are handled.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LiveRoomActivityScreenShareListener constructor(
    private val model: RouterViewModel,
    private val activity: LiveRoomActivity
) :
    ScreenShareHelper.ScreenShareListener {
    override fun doOnScreenShare(startScreenShare: Boolean) {
        activity.routerViewModel.setDoOnStartScreenShare(startScreenShare)
    }

    override fun onScreenShareState(state: LPConstants.LPScreenShareState) {
        if (state === LPConstants.LPScreenShareState.START) {
            // The presenter check reads the room from the constructor model, while the requests go
            // to the activity's router view model.
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(true)
            }
        } else if (state === LPConstants.LPScreenShareState.STOP || state === LPConstants.LPScreenShareState.ERROR) {
            if (model.liveRoom.speakQueueVM.isPresenterUser(model.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(false)
            }
            // The backstage end event is posted only when the app is not in the foreground.
            if (!activity.isAppForeground()) {
                activity.routerViewModel.screenShareEndBackstage.value = Unit
            }
            // Local video is detached only if it was off before sharing began, so the earlier
            // state comes back.
            if (!activity.isVideoOnBeforeScreenShare) {
                activity.routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    override fun onScreenShareStop() {
        // Only closes the share dialog; the state changes above happen in onScreenShareState.
        activity.closeScreenShareDialog()
    }
}
