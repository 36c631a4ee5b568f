/*
 * Hides the sticky warning view in the pad chat list binding once the attached animation ends, so
 * the view stays gone after the animation has played.
 */
package com.baijiayun.liveuibase.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

class ChatPadStickyWarningAnimatorListener(private val binding: FragmentPadChatListBinding): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        binding.fragmentChatStickyOutOf3.visibility = View.GONE
    }
}
