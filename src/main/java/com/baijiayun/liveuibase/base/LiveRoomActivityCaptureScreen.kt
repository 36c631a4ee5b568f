/*
 * Stores the screen-capture permission result and intent on ScreenshotService, then starts that
 * service for the activity; the Boolean argument is ignored.
 */
package com.baijiayun.liveuibase.base

import android.content.Intent
import com.baijiayun.livebase.utils.ScreenshotService
import com.baijiayun.livebase.utils.ScreenshotUtil

class LiveRoomActivityCaptureScreen constructor(
    private val resultCode: Int,
    private val data: Intent?,
    private val activity: LiveRoomActivity
) :
    (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        ScreenshotService.resultCode = resultCode
        ScreenshotService.data = data
        ScreenshotUtil.startService(activity)
    }
}
