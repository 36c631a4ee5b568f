/*
 * Forwards custom web page open and close events to the globally registered custom-page listener,
 * when one is set. On close it also resets the router's close-webpage action to an empty string.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.tencent.smtt.sdk.WebView

class LiveRoomActivityCustomWebPageCallback constructor(
    private val url: String,
    private val activity: LiveRoomActivity
) :
    CustomWebPageDialogFragment.Callback {
    override fun onShow(webView: WebView?, url: String?) {
        val customPageListener: LPRoomListener.LPRoomCustomPageListener? =
            CallbackManager.getInstance().customPageListener
        customPageListener?.onOpenCustomPage(webView, url)
    }

    override fun onClose(webView: WebView?) {
        val customPageListener: LPRoomListener.LPRoomCustomPageListener? =
            CallbackManager.getInstance().customPageListener
        // Reports the URL given at construction, not the one passed to onShow.
        customPageListener?.onCloseCustomPage(webView, url)
        activity.routerViewModel.actionCloseWebpage.value = ""
    }
}
