/*
 * Each invoke creates a new, unstyled TextView using the root view's context.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.view.ViewGroup
import android.widget.TextView

internal class RemoteItemTvUserName(private val rootView: ViewGroup) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(rootView.context)
    }
}
