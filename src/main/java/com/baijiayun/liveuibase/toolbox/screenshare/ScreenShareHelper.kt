/*
 * Runs screen sharing in steps. startScreenShare asks the system for capture permission, and the
 * activity must pass the result for REQUEST_CODE_SCREEN_SHARE to onActivityResult. stopScreenShare
 * ends sharing. The sharing flag is set only when the request is granted, so stopping does nothing
 * when nothing was started.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ScreenShareService

/**
 * The user's screen share: asks the system to capture the screen, keeps the share service in the
 * foreground while sharing, and tells the listener how it goes.
 */
class ScreenShareHelper(private val activity: Activity, private val listener: ScreenShareListener) {

    interface ScreenShareListener {
        /** The user starts (true) or stops sharing. */
        fun doOnScreenShare(startScreenShare: Boolean)

        fun onScreenShareState(state: LPConstants.LPScreenShareState)

        fun onScreenShareStop()
    }

    private var sharing = false

    fun startScreenShare() {
        // The listener hears true before the system dialog appears; a refusal later sends false to
        // undo it.
        listener.doOnScreenShare(true)
        val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_SHARE)
    }

    /** The system's answer to the capture request. */
    fun onActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // The share service starts before sharing is marked and START is reported.
            activity.startService(Intent(activity, ScreenShareService::class.java))
            sharing = true
            listener.onScreenShareState(LPConstants.LPScreenShareState.START)
        } else {
            listener.doOnScreenShare(false)
            listener.onScreenShareState(LPConstants.LPScreenShareState.ERROR)
        }
    }

    fun stopScreenShare() {
        if (!sharing) return
        sharing = false
        // The flag is cleared first, so a repeated stop returns at once; the service stops before
        // the listener hears STOP and onScreenShareStop.
        activity.stopService(Intent(activity, ScreenShareService::class.java))
        listener.doOnScreenShare(false)
        listener.onScreenShareState(LPConstants.LPScreenShareState.STOP)
        listener.onScreenShareStop()
    }

    companion object {
        const val REQUEST_CODE_SCREEN_SHARE = 1501
    }
}
