/*
 * Renders each chat message as a RecyclerView row, picking a text holder or an image holder from
 * the message type and filling it from ChatViewModel and RouterViewModel state. Text rows are
 * built as one SpannableStringBuilder: an optional whisper header, then the body with expression
 * tokens turned into image spans and @-mentions highlighted, or a reward line, then a quoted
 * reference and any stored translation. Animated expression drawables made while binding are kept
 * on the text holder and destroyed when RecyclerView recycles it. Image rows load either a local
 * file still uploading or a remote URL, and a gesture detector on the picture opens a preview on
 * tap and a popup menu on long press. The menu's copy, sticky, report, quote and recall actions
 * write back into the two view models.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.copy
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.kt.isOnlyEmojis
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants.LPEndType.Android
import com.baijiayun.livebase.context.LPConstants.LPEndType.PC_Client
import com.baijiayun.livebase.context.LPConstants.LPEndType.PC_H5
import com.baijiayun.livebase.context.LPConstants.LPEndType.PC_HTML
import com.baijiayun.livebase.context.LPConstants.LPEndType.PC_MAC_Client
import com.baijiayun.livebase.context.LPConstants.LPEndType.iOS
import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.livebase.context.LPConstants.MessageType
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livebase.utils.URLImageParser.GlideGifDrawable
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.ItemPadChatBinding
import com.baijiayun.liveuibase.utils.reportProductLinkEvent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.chat.BitmapCropTarget
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan
import com.baijiayun.liveuibase.widgets.chat.ChatImageUtil
import com.baijiayun.liveuibase.widgets.chat.ChatMessageView
import com.baijiayun.liveuibase.widgets.chat.GifCropTarget
import com.baijiayun.liveuibase.widgets.chat.RadiusBackgroundSpan
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

class ChatMessageAdapter(val context: Context, val chatViewModel: ChatViewModel, val routerViewModel: RouterViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChatMessageView.IChatMessageListener {

    /**
     * Created on first use. Formats a timestamp as 24-hour "HH:mm" in the device locale, so 14:05
     * stays "14:05" with no AM/PM marker.
     */
    private val simpleDataFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    /**
     * 匹配内容中的表情，形如"我有[大哭]东西没拿"，"[大哭]"即为表情
     */
    private val emojiPattern = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+]")
    private val atPattern = Pattern.compile("@[^\\t^@]*\\t")

    /**
     * Read again on each call, so it always follows the live room's current user rather than a
     * value cached when the adapter was built.
     */
    private fun currentUserId() = routerViewModel.liveRoom.currentUser.userId
    /**
     * Half-transparent colour shown both while an image loads and when the load fails.
     */
    private val failedColorDrawable: ColorDrawable by lazy {  ColorDrawable(ContextCompat.getColor(context, R.color.live_half_transparent))}

    /**
     * Masks a phone-number-like name through getEncodePhoneNumber before it is shown.
     */
    private fun getEncodedName(userModel: IUserModel) = getEncodePhoneNumber(userModel.name)
    /**
     * Each of the three background builders makes a new 8dp rounded drawable on every call.
     * Holders therefore never share one drawable instance.
     */
    private fun getMsgWallBG(): Drawable {
        return DrawableBuilder()
                .solidColor(Color.parseColor("#CC1E5EFF"))
                .cornerRadius(getDp(8)).build()
    }

    private fun getMySelfMsgBG(): Drawable {
        return DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(getDp(8)).build()
    }

    private fun getOtherMsgBG(): Drawable {
        return DrawableBuilder()
                .solidColor(ContextCompat.getColor(context, R.color.base_main_color_layer_20))
                .cornerRadius(getDp(8)).build()
    }

    /**
     * Maps the sender's end type to a client icon. Any end type not listed, including a new one,
     * falls back to the unknown-client icon.
     */
    fun getClientTypeRes(message: IMessageModel): Drawable? {
        val drawable = when (message.from.endType) {
            PC_Client -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_pc)
            PC_H5 -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_phone_h5)
            PC_HTML -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_pc_web)
            PC_MAC_Client -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_mac)
            Android -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_android)
            iOS -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_ios)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_chat_client_unkown)
        }
        return drawable
    }

    override fun getItemCount(): Int {
        // The count comes from ChatViewModel on every call, so the list always mirrors the view
        // model's current message store.
        return chatViewModel.getCount()
    }

    companion object {
        /**
         * View-type ids returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private val MESSAGE_TYPE_TEXT = 0
        private val MESSAGE_TYPE_IMAGE = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only MessageType.Image gets the image row. Every other type, including reward and emoji
        // messages, uses the text row.
        return if (chatViewModel.getMessage(position).messageType == MessageType.Image) {
            MESSAGE_TYPE_IMAGE
        } else {
            MESSAGE_TYPE_TEXT
        }
    }

    private fun bindData(dataBinding: ItemPadChatBinding, message: IMessageModel) {
        // Hands the message and this adapter to the item layout's binding variables, so the layout
        // can read the message and call this adapter's public helpers.
        dataBinding.message = message
        dataBinding.adapter = this
    }

    fun getMessageTime(message: IMessageModel): String {
        return simpleDataFormat.format(message.timestamp)
    }

    fun getRoleFromMessage(message: IMessageModel): String {
        // Stays empty unless the sender is a teacher or an assistant. A custom label from the live
        // room wins over the default string: with customizeTeacherLabel "Coach" the result is "[
        // Coach ]", and a student's message gives "".
        var role = ""
        if (message.from.type == LPUserType.Teacher) {
            role = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeTeacherLabel)) {
                context.getString(R.string.live_teacher)
            } else {
                routerViewModel.liveRoom.customizeTeacherLabel
            }
        }
        if (message.from.type == LPUserType.Assistant) {
            role = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeAssistantLabel)) {
                context.getString(R.string.live_assistant)
            } else {
                routerViewModel.liveRoom.customizeAssistantLabel
            }
        }
        return if (role.isNotEmpty()) String.format("[ %s ]", role) else ""
    }

    fun getNameFromMessage(message: IMessageModel): String {
        return getEncodePhoneNumber(message.from.name)
    }

    fun getMixText(srcContent: String, textView: TextView, textViewHolder: TextViewHolder? = null, iMessageModel: IMessageModel? = null): SpannableStringBuilder {
        // Only expression tokens that are keys in chatViewModel.expressions get an image span.
        // Unknown tokens such as "[foo]" stay as plain text. The characters stay in the builder
        // and the span draws over them.
        val ssb = SpannableStringBuilder.valueOf(srcContent)
        val matcher = emojiPattern.matcher(ssb.toString())
        // Both lists are created lazily, and only when a holder is supplied and the parser returns
        // an animated drawable. Static expressions are never tracked.
        var gifDrawableList: ArrayList<GlideGifDrawable>? = null
        var imageParserList: ArrayList<URLImageParser>? = null
        while (matcher.find()) {
            val keyStr = matcher.group()
            if (chatViewModel.expressions.containsKey(keyStr)) {
                // Each token gets its own parser, sized to the TextView's text size so the picture
                // lines up with the text around it.
                val parser = URLImageParser(textView, textView.getTextSize())
                val drawable = parser.getDrawable(chatViewModel.expressions[keyStr])
                ssb.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.removeSpan(keyStr)
                if (textViewHolder != null && drawable is GlideGifDrawable) {
                    if (gifDrawableList == null) gifDrawableList = ArrayList()
                    gifDrawableList.add(drawable)
                    if (imageParserList == null) imageParserList = ArrayList()
                    imageParserList.add(parser)
                }
            }
        }
        // Mentions are styled on the same builder after the expression spans. The mention offsets
        // are taken from srcContent, which holds the same characters at the same positions.
        handleAtUser(srcContent, iMessageModel, ssb)
        // The holder keeps these so onViewRecycled can destroy the animations. A call with no
        // animated expressions leaves the holder's earlier cache as it was.
        if (gifDrawableList != null && imageParserList != null && textViewHolder != null) {
            textViewHolder.setGifCache(gifDrawableList, imageParserList)
        }
        return ssb
    }

    fun getTranslateText(originText: String): String {
        // Removes every known expression token from the text, so a translation request sees only
        // words. "hi[大哭]" becomes "hi", and text made only of expressions becomes ""
        // (onBindViewHolder then hides the translate button).
        var newMessageText: String = originText
        val matcher = emojiPattern.matcher(newMessageText)
        while (matcher.find()) {
            val align = matcher.group()
            if (chatViewModel.expressions.containsKey(align)) {
                newMessageText = newMessageText.replace(align, "")
            }
        }
        return newMessageText
    }

    fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val suffix1 = context.getString(R.string.bjy_live_reward_gift_prefix)
        val suffix2 = context.getString(R.string.bjy_live_reward_cash_prefix)
        val suffix3 = context.getResources().getString(R.string.bjy_live_reward_cash_suffix)
        // An empty gift name selects the cash branch. Otherwise the message is a gift reward with
        // an image.
        if (TextUtils.isEmpty(message.data.giftName)) {
            //现金红包
            ssb.append(suffix2).append(" ")
            // Layout: suffix2, space, "￥", price, space, suffix3. The bold range runs from
            // suffix2.length+1 to suffix2.length+price.length+2. With suffix2 of 4 chars and price
            // "9.9" that is 5..9, covering "￥9.9".
            ssb.append("￥").append(message.data.price).append(" ")
            ssb.append(suffix3).setSpan(StyleSpan(Typeface.BOLD), suffix2.length + 1, suffix2.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            //创建礼物打赏
            ssb.append(suffix1).append(message.data.giftName).setSpan(StyleSpan(Typeface.BOLD), suffix1.length, suffix1.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.append(" ").append(suffix3)
            val parser = URLImageParser(textView, textView.getTextSize())
            val drawable = parser.getDrawable(message.data.giftImg)
            // The gift image span covers the characters of suffix3 after the space, so the picture
            // is drawn in place of that text. With a 2-char prefix and "Rose" it starts at 7 and
            // runs for suffix3.length characters.
            ssb.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), suffix1.length + message.data.giftName.length + 1, suffix1.length + message.data.giftName.length + suffix3.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.removeSpan(suffix3)
        }
        return ssb
    }

    @SuppressLint("ClickableViewAccessibility", "RecyclerView")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Guards against stale positions when the view model's list shrinks before RecyclerView
        // asks for a bind.
        if (position < 0 || position >= itemCount) return
        // Binding the last row means the newest message is on screen, so the new-message reminder
        // is turned off.
        if (position == chatViewModel.getCount() - 1) {
            chatViewModel.showMessageReminder.value = false
        }
        val message = chatViewModel.getMessage(position)
        val from = message.from
        // Attaches the name and avatar click handlers before anything else, because the whisper
        // branch below may return early.
        showOptMenu(viewHolder, from)
        val ssb = SpannableStringBuilder()
        // Reset first, because a holder hidden by an earlier bind of a whisper would otherwise
        // stay GONE.
        viewHolder.itemView.visibility = View.VISIBLE
        if (!chatViewModel.isPrivateChatMode && message.isPrivateChat) {
            // Whisper messages are dropped from public mode when whispering is disabled. The
            // holder is hidden so it does not show what it was last bound to.
            if (!routerViewModel.liveRoom.chatVM.canWhisper()) {
                viewHolder.itemView.visibility = View.GONE
                return
            }
            val fromMe = message.from.userId == currentUserId()
            val toMe = message.to == currentUserId()
            // Falls back to the raw receiver id when the receiver's user model is missing.
            val toPrivateUserName = message.toUser?.let { getEncodedName(it) } ?: message.to
            if (fromMe) {
                // "私聊" plus two spaces is four characters, so the colour span starts at index 4
                // and covers just the receiver's name.
                val fromName = SpannableString("私聊  $toPrivateUserName")
                fromName.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_white)), 4, 4 + toPrivateUserName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.append(fromName).append("\n")
            }
            if (toMe) {
                // Same four-character header. Here the span colours only the final "我" in the
                // product theme colour.
                val toName = SpannableString("私聊  我")
                toName.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)), 4, toName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.append(toName).append("\n")
            }
        }
        when (viewHolder) {
            is TextViewHolder -> {
                val vh = viewHolder
                bindData(vh.dataBinding, message)
                // The group label is built from the group map, and an unknown group gives an empty
                // name instead of failing.
                if (showGroupName(message.from.group)) {
                    vh.dataBinding.chatGroupName.visibility = View.VISIBLE
                    vh.dataBinding.chatGroupName.text = String.format(context.getString(R.string.live_chat_group), routerViewModel.liveRoom.onlineUserVM.groupMap?.get(message.from.group)?.groupItemModel?.name ?: "")
                } else {
                    vh.dataBinding.chatGroupName.visibility = View.GONE
                }
                val chatMessageView = vh.chatMessageView
                // Set on every bind so a reused ChatMessageView reports menu requests to this
                // adapter.
                chatMessageView.setChatMessageListener(this)
                if (message.messageType === MessageType.Reward) {
                    val textView = chatMessageView.getTextView()
                    ssb.append(getRewardText(message, textView))
                } else {
                    val srcContent = message.content
                    val textView = chatMessageView.getTextView()
                    ssb.append(getMixText(srcContent, textView, vh, message))
                }
                if (!TextUtils.isEmpty(ssb)) {
                    // The line-height span is applied to the whole built text (header, body and
                    // mentions) so they share one line spacing.
                    ssb.setSpan(chatMessageView.lineHeightSpan, 0, ssb.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                chatMessageView.getTextView().text = ssb
                // A message with wallState 1 gets the wall background and white text only when the
                // viewer is a teacher or assistant, or is the sender (matched by user number).
                // Everyone else sees the normal own/other styling.
                if (message.wallState == 1 && (routerViewModel.liveRoom.isTeacherOrAssistant || TextUtils.equals(routerViewModel.liveRoom.currentUser.number, message.from.number))) {
                    chatMessageView.setMessageContainerBackground(getMsgWallBG(), true)
                    chatMessageView.setTextColor(ContextCompat.getColor(chatMessageView.context, R.color.base_white))
                } else {
                    // Own messages (same user number as the current user) get the product-colour
                    // bubble and white text. Others get the layer-20 bubble and the theme's main
                    // text colour.
                    chatMessageView.setMessageContainerBackground(if (message.from.number == routerViewModel.liveRoom.currentUser.number) getMySelfMsgBG() else getOtherMsgBG(), false)
                    if (message.from.number == routerViewModel.liveRoom.currentUser.number) {
                        chatMessageView.setTextColor(ContextCompat.getColor(chatMessageView.context, R.color.base_white))
                    } else {
                        chatMessageView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(chatMessageView.context, R.attr.base_theme_window_main_text_color))
                    }
                }
                chatMessageView.setDivideLineColor(if (message.from.number == routerViewModel.liveRoom.currentUser.number)
                    ContextCompat.getColor(chatMessageView.context, R.color.base_divider_line_myself)
                else
                    ContextCompat.getColor(chatMessageView.context, R.color.base_divider_line_other))
                chatMessageView.textView.isFocusable = false
                chatMessageView.textView.isClickable = false
                chatMessageView.textView.isLongClickable = false
                // Translation is offered only when the partner config enables it and the message
                // is not an emoji, named emoji or reward type.
                chatMessageView.enableTranslation(
                        routerViewModel.liveRoom.partnerConfig.isEnableChatTranslation
                                && message.messageType != MessageType.Emoji
                                && message.messageType != MessageType.EmojiWithName
                                && message.messageType != MessageType.Reward
                )
                chatMessageView.setMessageModel(message)
                // The translate button appears only when something other than known expression
                // tokens remains and the content is not made only of emojis.
                chatMessageView.setTranslateButtonVisibility(!getTranslateText(message.content).isEmpty() && !isOnlyEmojis(message.content))
                // Clears the quote block left by the holder's previous message before a new one
                // may be added.
                chatMessageView.removeReference()
                if (message.reference != null) {
                    chatMessageView.addReferenceMessage()
                    val referenceContent = message.reference.content
                    val refenceSsb = SpannableStringBuilder()
                    // A quoted reward is shown in its reward form. Other quoted messages go
                    // through getMixText without a message model, so mentions are not highlighted
                    // inside quotes.
                    if (message.reference.messageType === MessageType.Reward) {
                        val tvReferenceMessage = message.reference
                        val tvReference = chatMessageView.getTvReference()
                        refenceSsb.append(getRewardText(tvReferenceMessage, tvReference))
                    } else {
                        val tvReference = chatMessageView.getTvReference()
                        refenceSsb.append(getMixText(referenceContent, tvReference, vh))
                        if (!TextUtils.isEmpty(referenceContent)) {
                            refenceSsb.setSpan(chatMessageView.lineHeightSpan, 0, referenceContent.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                    // The quote colour follows the outer message's sender, not the quoted
                    // message's sender.
                    if (message.from.number == routerViewModel.liveRoom.currentUser.number) {
                        chatMessageView.getTvReference().setTextColor(ContextCompat.getColor(chatMessageView.context, R.color.bjy_base_assistant_reference_text_color_self))
                    } else {
                        chatMessageView.getTvReference().setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(chatMessageView.context, R.attr.base_theme_window_assistant_text_color))
                    }
                    chatMessageView.getTvReference().setText(refenceSsb)
                }
                // Any translation shown for the holder's previous message is removed, and then the
                // stored result for this position is re-added.
                chatMessageView.removeTranslate()
                chatMessageView.addTranslateMessage(chatViewModel.getTranslateResult(position))
                // The translate button toggles. Pressing it when the message is already translated
                // into the target language and the translation is showing removes that
                // translation. Otherwise it records the language and sends a new request.
                chatMessageView.setOnProgressListener {
                    var language = chatViewModel.languageTranslateTo;
                    // A blank target language falls back to "zh".
                    if (language.isBlank()) {
                        language = "zh"
                    }
                    val messageModel = (message as LPMessageModel);
                    if (messageModel.translateLanguage == language && chatMessageView.isTranslate) {
                        chatMessageView.removeTranslate()
                        chatViewModel.removeTranslateResult(message);
                    } else {
                        messageModel.translateLanguage = language;
                        // Expression tokens are stripped before sending. The request key is built
                        // from the sender id and the message timestamp, and the source language is
                        // left to auto-detect.
                        chatViewModel.translateMessage(getTranslateText(messageModel.content), messageModel.from.userId + messageModel.getTimestamp().time, "auto", language)
                    }
                }

                // Only teacher and assistant messages get clickable URL spans and a product-link
                // report. For other senders autoLinkMask is set to 0, so their links stay plain
                // text.
                if (message.getFrom().getType() == LPUserType.Teacher || message.getFrom().getType() == LPUserType.Assistant) {
                    val textView = chatMessageView.textView;
                    HyperLinkHelper.applyUrlSpan(textView);
                    routerViewModel.liveRoom.reportProductLinkEvent(chatMessageView.textView)
                } else {
                    chatMessageView.textView.autoLinkMask = 0;
                }

            }
            is ImageViewHolder -> {
                val imageViewHolder = viewHolder
                bindData(imageViewHolder.dataBinding, message)
                if (showGroupName(message.from.group)) {
                    imageViewHolder.dataBinding.chatGroupName.visibility = View.VISIBLE
                    imageViewHolder.dataBinding.chatGroupName.text = String.format(context.getString(R.string.live_chat_group), routerViewModel.liveRoom.onlineUserVM.groupMap?.get(message.from.group)?.groupItemModel?.name ?: "")
                } else {
                    imageViewHolder.dataBinding.chatGroupName.visibility = View.GONE
                }
                // The click and touch listeners are reset because recycled holders may carry the
                // retry listener from an upload that failed or a previous message's gesture handler.
                imageViewHolder.ivImg.setOnClickListener(null)
                imageViewHolder.ivImg.setOnTouchListener(null)
                // A local image still uploading. Decoding with inJustDecodeBounds reads only the
                // width and height from the file without loading any pixels.
                if (message is UploadingImageModel) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(message.url, options)
                    val wh = intArrayOf(options.outWidth, options.outHeight)
                    // The size array is passed in and read back afterwards, so calculateImageSize
                    // writes the scaled width and height into wh. Glide then loads the file at
                    // that size.
                    ChatImageUtil.calculateImageSize(wh, getDp(100), getDp(50))
                    val requestOptions = RequestOptions().override(wh[0], wh[1])
                            .placeholder(failedColorDrawable).error(failedColorDrawable)
                    Glide.with(context).load(File(message.url)).apply(requestOptions).into(imageViewHolder.ivImg)
                    when ((message as UploadingImageModel).status) {
                        // Status 0 shows the mask over the picture and hides the alert. Status 1
                        // shows the exclamation and makes a tap on the picture call
                        // continueUploadQueue.
                        0 -> {
                            imageViewHolder.tvMask.visibility = View.VISIBLE
                            imageViewHolder.tvExclamation.visibility = View.GONE
                        }
                        1 -> {
                            imageViewHolder.tvMask.visibility = View.GONE
                            imageViewHolder.tvExclamation.visibility = View.VISIBLE
                            imageViewHolder.ivImg.setOnClickListener { chatViewModel.continueUploadQueue() }
                        }
                    }

                } else {
                    // Remote images are requested at up to 300x300 and then cropped by the target
                    // to the 100/50 bounds it is given.
                    val options = RequestOptions().override(300, 300)
                            .placeholder(failedColorDrawable).error(failedColorDrawable)

                    // URLs ending in ".gif" load as animations, with the decoded resource kept in
                    // Glide's disk cache. Other URLs load as bitmaps through a resized URL from
                    // AliCloudImageUtil with the "m_mfit" mode.
                    if (message.url.endsWith(".gif")) {
                        Glide.with(context).asGif().apply(options.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                .load(message.url)
                                .into(GifCropTarget(imageViewHolder.ivImg, 100, 50))
                    } else {
                        Glide.with(context).asBitmap().load(AliCloudImageUtil.getScaledUrl(message.url, "m_mfit", 300, 300))
                                .apply(options)
                                .into(BitmapCropTarget(imageViewHolder.ivImg, 100, 50))
                    }
                    imageViewHolder.tvMask.visibility = View.GONE
                    imageViewHolder.tvExclamation.visibility = View.GONE
                    // A new detector is built per bind, so tap and long press always refer to the
                    // message bound here.
                    val detector = GestureDetectorCompat(context, PressListener(message, viewHolder, true))
                    // Returning true takes the whole touch stream, so the detector sees down, move
                    // and up and can tell a tap from a long press.
                    imageViewHolder.ivImg.setOnTouchListener { _, event ->
                        detector.onTouchEvent(event)
                        true
                    }
                }
            }
        }

    }

    private fun handleAtUser(content: String, iMessageModel: IMessageModel?, ssb: SpannableStringBuilder): SpannableStringBuilder {
        // Mentions are left unstyled when the message has no mention list or the room has
        // @-mentions turned off.
        if (iMessageModel?.atUserList == null) {
            return ssb
        } else if(!routerViewModel.liveRoom.chatVM.enableUserAtUser()){
            return ssb
        }
        val isMySelf = iMessageModel.from.number == routerViewModel.liveRoom.currentUser.number
        // In the sender's own message any mention is highlighted. In someone else's message
        // highlighting happens only when the mention list targets "all" or the current user's
        // number.
        val needHandleAtUser = if (isMySelf) {
            iMessageModel.atUserList.isNotEmpty()
        } else {
            iMessageModel.atUserList.any { model ->
                /*是否作为@all的目标之一或者被@的目标之一*/
                "all" == model.number
                        || TextUtils.equals(routerViewModel.liveRoom.currentUser.number, model.number)
            }
        }
        if (!needHandleAtUser) {
            return ssb
        }
        // Expected tokens in the same form that atPattern matches: "@" + name + tab. This lets a
        // matched token be checked against the real mention list.
        val atUserNameSet = iMessageModel.atUserList.map { "@${it.name}\t" }
        val matcher = atPattern.matcher(content)
        while (matcher.find()) {
            val align = matcher.group()
            // In the sender's own text every listed mention is styled. In others' text only an
            // "@all" token (the localized label, ignoring case) or "@" + the current user's name
            // is styled, and only if it is also in the mention list.
            val needHandle = when {
                isMySelf -> atUserNameSet.contains(align)
                align.equals("@${context.getString(R.string.bjy_base_at_all)}\t", true)
                        || align == "@${routerViewModel.liveRoom.currentUser.name}\t" -> atUserNameSet.contains(align)
                else -> false
            }
            if (needHandle) {
                val textColor = if (isMySelf) ContextCompat.getColor(context, R.color.base_white) else ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
                val bgColor = if (isMySelf) ContextCompat.getColor(context, R.color.base_theme_live_product) else ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
                // The span ends at end - 1, so the trailing tab is left out. For "@Tom\t" at 0..5
                // the pill covers 0..4, i.e. "@Tom".
                ssb.setSpan(RadiusBackgroundSpan(textColor, bgColor, getDp(2f).toInt()),
                        matcher.start(), matcher.end() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        return ssb
    }

    private fun showOptMenu(viewHolder: RecyclerView.ViewHolder, userModel: IUserModel?) {
        // Only LPUserModel senders get the menu. For any other kind of user the name and avatar
        // keep whatever click listener they already had.
        if(userModel !is LPUserModel){
            return
        }
        viewHolder.itemView.findViewById<TextView>(R.id.chat_user_name)
                .setOnClickListener { v ->
                    ChatOptMenuHelper.showOptMenu(context, routerViewModel, v, userModel, true)
                }
        viewHolder.itemView.findViewById<RoundImageView>(R.id.chat_user_avatar).setOnClickListener {
            ChatOptMenuHelper.showOptMenu(context, routerViewModel, it, userModel, true)
        }
    }

    private fun showGroupName(group: Int): Boolean {
        /*是否展示分组名称*/
        return routerViewModel.liveRoom.partnerConfig.liveChatShowGroupName == 1 && group != 0 &&
                (routerViewModel.liveRoom.isTeacherOrAssistant ||
                        (routerViewModel.liveRoom.isGroupTeacherOrAssistant && (!routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish() || routerViewModel.liveRoom.currentUser.group == group)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row shares the ItemPadChatBinding shell, and the body layout for the view type is
        // inflated into its chat container.
        val binding = ItemPadChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val container = binding.chatContainer
        return when (viewType) {
            MESSAGE_TYPE_TEXT -> {
                // Passing the container as root attaches the inflated body to it, so the holders'
                // findViewById calls on binding.root can reach the body's views.
                LayoutInflater.from(this.context).inflate(R.layout.item_pad_chat_text, container)
                TextViewHolder(binding, binding.root)
            }
            MESSAGE_TYPE_IMAGE -> {
                LayoutInflater.from(this.context).inflate(R.layout.bjy_item_chat_image, container)
                ImageViewHolder(binding, binding.root)
            }
            else -> TextViewHolder(binding, binding.root)
        }
    }

    override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
        super.onViewRecycled(vh)
        when (vh) {
            is TextViewHolder -> {
                // Stops and releases the animated expressions and their parsers cached during the
                // last bind of this holder.
                vh.clearGifCache()
            }
        }
    }

    class TextViewHolder(val dataBinding: ItemPadChatBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatMessageView: ChatMessageView = itemView.findViewById(R.id.chat_message_content)
        /**
         * Filled by setGifCache while getMixText runs, and emptied out by clearGifCache when the
         * holder is recycled.
         */
        private var gifDrawables : List<GlideGifDrawable>? = null;
        private var imageParserList: List<URLImageParser>? = null;

        fun clearGifCache() {
            gifDrawables?.forEach{gifDrawable ->
                gifDrawable.onDestroy();
            }
            imageParserList?.forEach{urlImageParser ->
                urlImageParser.onDestroy()
            }
        }

        fun setGifCache(gifDrawableList: List<GlideGifDrawable>, imageParserList: List<URLImageParser>){
            gifDrawables = gifDrawableList
            this.imageParserList = imageParserList
        }
    }

    class ImageViewHolder(val dataBinding: ItemPadChatBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.item_chat_image_name)
        val tvExclamation: TextView = itemView.findViewById(R.id.item_chat_image_exclamation)
        val ivImg: ImageView = itemView.findViewById(R.id.item_chat_image)
        val tvMask: TextView = itemView.findViewById(R.id.item_chat_image_mask)

        init {
            // The image body's own name label is always hidden, because the shared shell shows the
            // sender name.
            tvName.visibility = View.GONE
        }
    }

    /**
     * Built per bind with the bound message. isImage decides whether a single tap opens the large
     * preview and whether copy uses the image form.
     */
    inner class PressListener(private val iMessageModel: IMessageModel?, holder: RecyclerView.ViewHolder, private var isImage: Boolean) : GestureDetector.SimpleOnGestureListener() {
        private var parent: View? = holder.itemView
        private var position: Int = holder.adapterPosition
        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            if (parent != null && iMessageModel != null) {
                // Raw screen coordinates are used because showMenu places the popup with
                // showAtLocation, which takes absolute positions.
                showMenu(e.rawX.toInt(), e.rawY.toInt(), parent!!, iMessageModel, isImage)
            }
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (isImage && iMessageModel != null) {
                // Posting the URL to showBigChatPicture is how a tap asks the preview screen to
                // open.
                chatViewModel.showBigChatPicture.value = iMessageModel.url
            }
            return true
        }

    }

    override fun showMenu(x: Int, y: Int, parentView: View, iMessageModel: IMessageModel, isImage: Boolean) {
        val window = PopupWindow(context)
        // A focusable popup receives the outside touch that dismisses it.
        window.isFocusable = true
        window.width = getDp(80)
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val menuStings = arrayListOf<String>()
        // Recall status 1 adds a recall entry and 2 adds a delete entry. Any other value adds
        // neither.
        val recallStatus = chatViewModel.getRecallStatus(iMessageModel)
        if (recallStatus == 1) {
            menuStings.add(context.getString(R.string.live_chat_recall))
        }
        if (recallStatus == 2) {
            menuStings.add(context.getString(R.string.live_chat_delete))
        }
        // Copy is always offered. Sticky or unsticky is offered only to teachers and assistants,
        // depending on whether the message is already pinned.
        menuStings.add(context.getString(R.string.live_chat_copy))
        if (routerViewModel.liveRoom.isTeacherOrAssistant ||
                routerViewModel.liveRoom.isGroupTeacherOrAssistant) {
            if (chatViewModel.containsMessageInSticky(iMessageModel)) {
                menuStings.add(context.getString(R.string.live_chat_sticky_cancel))
            } else {
                menuStings.add(context.getString(R.string.live_chat_sticky))
            }
        }
        // Report is offered only for messages whose sender number differs from the current user's.
        if (iMessageModel.from?.number != routerViewModel.liveRoom.currentUser?.number) {
            menuStings.add(context.getString(R.string.bjy_base_chat_report))
        }
        // Quoting is offered only outside private chat with a chosen user, and only for
        // non-private, non-image messages.
        if (routerViewModel.privateChatUser.value == null && !iMessageModel.isPrivateChat && iMessageModel.messageType != MessageType.Image) {
            menuStings.add(context.getString(R.string.bjy_base_chat_reference))
        }
        val listView = ListView(context).apply {
            background = GradientDrawable().apply {
                setColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                setStroke(1, ContextCompat.getColor(context, R.color.base_bg_stroke))
                cornerRadius = resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius).toFloat()
            }
            adapter = ArrayAdapter(context, R.layout.bjy_menu_chat_message, menuStings.toTypedArray())
            dividerHeight = 0
            setPadding(0, getDp(2), 0, getDp(2))
            setOnItemClickListener { _, _, position, _ ->
                val functionText = menuStings[position]
                // Actions are chosen by comparing the tapped label with the same string resources
                // used to build the list.
                if (functionText == resources.getString(R.string.live_chat_copy)) {
                    if (isImage) {
                        // Images are copied as "[img:" + url + "]", and text messages as their raw
                        // content.
                        copy(this.context, "[img:" + iMessageModel.url + "]")
                    } else {
                        copy(this.context, iMessageModel.content)
                    }
                } else if (functionText == context.getString(R.string.live_chat_sticky)) {
                    chatViewModel.addSticky(iMessageModel)
                } else if (functionText == context.getString(R.string.live_chat_sticky_cancel)) {
                    chatViewModel.cancelSticky(iMessageModel)
                } else if (functionText == context.getString(R.string.bjy_base_chat_report)) {
                    routerViewModel.action2Report.postValue(iMessageModel)
                } else if (functionText == context.getString(R.string.bjy_base_chat_reference)) {
                    // Opens the send-message screen first, then publishes the quoted message so
                    // the composer can show it.
                    routerViewModel.actionShowSendMessageFragment.setValue("");
                    val lpMessageRefenerceModel = LPMessageReferenceModel()
                    lpMessageRefenerceModel.setReferenceModel(iMessageModel);
                    chatViewModel.referenceModel.value = lpMessageRefenerceModel;
                } else {
                    // Reached for both the recall entry and the delete entry, since all other
                    // labels are matched above.
                    chatViewModel.reCallMessage(iMessageModel)
                }
                window.dismiss()
            }
        }
        window.contentView = listView
        // Centres the 80dp-wide popup on the press point. height holds WRAP_CONTENT (-2) rather
        // than a measured size, so y - window.height works out to y + 2.
        window.showAtLocation(parentView, Gravity.NO_GRAVITY, x - window.width / 2, y - window.height)
    }
}
