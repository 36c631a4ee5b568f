/*
 * Hosts a ChatPadFragment in the discussion container and wires the exit icon to the optional
 * close callback. When no callback is passed, tapping exit does nothing.
 */
package com.baijiayun.liveuibase.chat

import android.view.View

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

class DiscussionFragment(private val closeCallBack: (() -> Unit)? = null) : BasePadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pad_discussion

    override fun init(view: View) {
        super.init(view)
        addFragment(R.id.discussion_container, ChatPadFragment())
        view.findViewById<View>(R.id.iv_discussion_exit).setOnClickListener {
            closeCallBack?.invoke()
        }
    }
}
