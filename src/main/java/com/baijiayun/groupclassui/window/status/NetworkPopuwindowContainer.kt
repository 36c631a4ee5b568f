/*
 * A FrameLayout that inflates the network popup layout into itself at construction. It adds no
 * behaviour beyond that.
 */
package com.baijiayun.groupclassui.window.status

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.baijiayun.groupclassui.R

/**
 * The network popup's content: the device, and each media link's bitrate or loss rate with its
 * quality icon.
 */
class NetworkPopuwindowContainer(context: Context?) : FrameLayout(context) {
    init {
        View.inflate(context, R.layout.bjy_group_window_network, this)
    }
}
