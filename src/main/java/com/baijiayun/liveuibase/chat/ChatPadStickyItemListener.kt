/*
 * Connects one sticky chat message row to its chat pad fragment. Cancel requests go to the
 * fragment's chat view model, and text formatting is handed to the fragment's message adapter.
 * Content taps can switch the fragment into its sticky state.
 */
package com.baijiayun.liveuibase.chat

import android.text.SpannableStringBuilder
import android.widget.TextView

import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel

class ChatPadStickyItemListener(private val index: Int,
                                private val fragment: ChatPadFragment,
                                private val messageModel: LPMessageModel): StickyItemLinearLayout.StickyItemListener {
    override fun onCancelSticky() {
        fragment.chatViewModel.cancelSticky(messageModel)
    }

    override fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder {
        return fragment.messageAdapter.getMixText(src.toString(), textView)
    }

    override fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        return fragment.messageAdapter.getRewardText(message, textView)
    }

    override fun onContentClick() {
        // Only the first sticky item opens the sticky state, and only when the fragment is not in
        // detail mode; taps on any other item are ignored.
        if (index == 0 && !fragment.isDetail) {
            fragment.setChatStickyState(true)
        }
    }
}
