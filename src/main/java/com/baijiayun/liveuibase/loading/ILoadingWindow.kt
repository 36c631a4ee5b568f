/*
 * Implemented by the loading screen; redeclaring the two launch callbacks makes every
 * implementation provide them, and liveRoom may be null on success.
 */
package com.baijiayun.liveuibase.loading

import android.view.View
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPLaunchListener

/**
 * The screen shown while entering a room; it hears the steps of entering.
 */
interface ILoadingWindow : LPLaunchListener {
    /** Checks the device before entering, then enters. */
    fun checkDevice(enterRoom: () -> Unit)

    fun getView(): View

    override fun onLaunchError(error: LPError)

    override fun onLaunchSuccess(liveRoom: LiveRoom?)
}
