/*
 * Adapts the shared floating chat adapter into a compact overlay of student chat. It overrides the
 * base class's hooks: which messages are accepted, item background, layouts and holders, text
 * colour, a chat count of 4 and a display time of Int.MAX_VALUE. The sender's name is not appended
 * to the text. Tapping any item runs the optional callback given to the constructor.
 */
package com.baijiayun.liveuibase.chat.floating

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.chat.FloatChatMessageCommonAdapter

class FloatingStudentMessageAdapter(context: Context, liveRoom: LiveRoom, private val callBack: (() -> Unit)? = null) : FloatChatMessageCommonAdapter(context, liveRoom) {
    override fun shouldNameAppendToTextContent(): Boolean {
        return false
    }

    override fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {
        if (holder is TextViewHolder) {
            // Only text items are recoloured. A message whose sender userId equals the current
            // user's userId gets the "mine" colour and every other sender gets the "other" colour,
            // so your own messages stand out in the overlay.
            holder.contentTv.setTextColor(ContextCompat.getColor(context, if (messageModel.from.userId == liveRoom.currentUser.userId) R.color.bjy_base_floating_message_tv_color_mine else R.color.bjy_base_floating_message_tv_color_other))
        }
    }

    override fun filterWhenMsgAdd(message: IMessageModel): Boolean {
        // Returns true only when the sender's type is Student, so messages from any other user
        // type give false.
        return message.from.type == LPConstants.LPUserType.Student
    }

    override fun setItemBackground(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.base_bg_item_floating_message)
    }

    override fun setItemViewClickListener(itemView: View) {
        // Every item gets a listener. When callBack is null the tap is still taken but does
        // nothing.
        itemView.setOnClickListener {
            callBack?.invoke()
        }
    }

    override fun createImageViewHolder(parent: ViewGroup): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_floating_iv_message, parent, false))
    }

    override fun createTextViewHolder(parent: ViewGroup): TextViewHolder {
        return TextViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_floating_tv_message, parent, false))
    }

    override fun maxChatCount(): Int {
        return 4
    }

    override fun setDisplayTime(): Int {
        // Int.MAX_VALUE is the largest Int, the biggest display time this hook can return.
        return Int.MAX_VALUE
    }

    class TextViewHolder(itemView: View) : FloatChatMessageCommonAdapter.TextViewHolder(itemView) {
        init {
            itemView.apply {
                // The base holder's item view is set to the inner floating_real_item view rather
                // than the inflated root. The qualified receiver ties the call to the holder
                // inside the apply block.
                this@TextViewHolder.setItemView(findViewById(R.id.floating_real_item))
                setAvatarImageView(findViewById<ImageView>(R.id.floating_avatar_iv))
                setContentTextView(findViewById<TextView>(R.id.floating_content_tv))
            }
        }
    }

    class ImageViewHolder(itemView: View) : FloatChatMessageCommonAdapter.ImageViewHolder(itemView) {
        init {
            itemView.apply {
                this@ImageViewHolder.setItemView(findViewById(R.id.floating_real_item))
                setAvatarImageView(findViewById<ImageView>(R.id.floating_avatar_iv))
                setContentImageView(findViewById<ImageView>(R.id.floating_content_iv))
            }
        }
    }

}
