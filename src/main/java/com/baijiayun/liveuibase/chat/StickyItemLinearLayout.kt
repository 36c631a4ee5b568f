/*
 * Builds one sticky row when constructed. It inflates the layout into itself, sets the sender's
 * name, and asks the listener for the content text: reward text for reward messages, mixed text
 * otherwise. Clicks on the content and on the cancel button go back to the listener. The cancel
 * button shows only when canCancel is true.
 */
package com.baijiayun.liveuibase.chat

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R

/**
 * One sticky (置顶) chat message above the chat list: the sender and text, and for teachers and
 * assistants a button that makes it not sticky.
 */
class StickyItemLinearLayout(context: Context, message: IMessageModel, canCancel: Boolean, listener: StickyItemListener) : LinearLayout(context) {

    /**
     * The caller supplies the text formatting and the actions, so this view only lays them out.
     */
    interface StickyItemListener {
        fun onCancelSticky()
        fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder
        fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder
        fun onContentClick()
    }

    init {
        View.inflate(context, R.layout.bjy_base_item_chat_sticky, this)
        findViewById<TextView>(R.id.chat_sticky_name).text = message.from.name
        val content = findViewById<TextView>(R.id.chat_sticky_content)
        content.text = if (message.messageType == LPConstants.MessageType.Reward) listener.onGetRewardText(message, content)
        else listener.onGetMixText(message.content, content)
        content.setOnClickListener { listener.onContentClick() }
        findViewById<View>(R.id.chat_sticky_cancel).apply {
            visibility = if (canCancel) View.VISIBLE else View.GONE
            // The listener is set even when the button is gone, but a gone view receives no
            // clicks.
            setOnClickListener { listener.onCancelSticky() }
        }
    }
}
