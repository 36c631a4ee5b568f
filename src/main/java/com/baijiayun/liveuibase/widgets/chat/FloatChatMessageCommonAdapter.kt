/*
 * Keeps a capped, time-limited list of live-room chat messages and shows each one in a
 * RecyclerView row as either text or an image. subscribe seeds the list with the given messages
 * that have not yet expired. It then listens on the main thread for new messages and revocations,
 * and when the display time is finite it also runs a one-second timer that drops expired entries.
 * Every change redraws the whole list. Subclasses supply the capacity, display time, add filter,
 * background and row holders. unSubscribe disposes all four subscriptions and empties the list,
 * and subscribe calls it first so that listeners never stack up.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.LimitedQueue
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

abstract class FloatChatMessageCommonAdapter(val context: Context, protected val liveRoom: LiveRoom) : RecyclerView.Adapter<FloatChatMessageCommonAdapter.BaseViewHolder>() {
    /**
     * Created lazily, so maxChatCount() is first called when the list is first used, not inside
     * the superclass constructor before subclass fields are set.
     */
    private val messageModels by lazy {
        LimitedQueue<IMessageModel>(maxChatCount())
    }
    private var disposableOfMessageList: Disposable? = null
    private var disposableOfReceiveMessage: Disposable? = null
    private var disposableOfMsgRevoke: Disposable? = null
    private var disposableOfInterval: Disposable? = null
    /**
     * Maps bracketed tokens such as "[name]" to image URLs; replaceWithEmoji reads it for lookups.
     */
    private val expressions = HashMap<String, String>()
    /**
     * View type values returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private var MESSAGE_TYPE_TEXT = 0
    private val MESSAGE_TYPE_IMAGE = 1

    init {
        // Each expression is registered under both its name and its key, so either bracketed form
        // in a message becomes the same image. A later expression with the same token overwrites
        // an earlier one.
        for (model in liveRoom.expressions) {
            expressions["[" + model.name + "]"] = model.url
            expressions["[" + model.key + "]"] = model.url
            expressions["[" + model.name + "]"] = model.url
        }
    }

    /**
     * Cash reward builds "prefix ￥price suffix" and bolds the "￥" plus the price. For example,
     * prefix "Tip" and price "10" give "Tip ￥10 suffix" with bold range 4..7. Gift reward bolds
     * the gift name and draws the gift image over the suffix characters.
     */
    private fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val giftPrefixStr = context.resources.getString(R.string.bjy_base_floating_chat_reward_gift_prefix)
        val cashPrefixStr = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_prefix)
        val cashSuffixStr = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_suffix)
        if (TextUtils.isEmpty(message.data.giftName)) {
            ssb.append(cashPrefixStr)
            ssb.append(" ")
            ssb.append("￥")
            ssb.append(message.data.price)
            ssb.append(" ")
            ssb.append(cashSuffixStr)
            ssb.setSpan(StyleSpan(Typeface.BOLD), cashPrefixStr.length + 1, cashPrefixStr.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            ssb.append(giftPrefixStr)
            ssb.append(message.data.giftName)
            ssb.setSpan(StyleSpan(Typeface.BOLD), giftPrefixStr.length, giftPrefixStr.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.append(" ")
            ssb.append(cashSuffixStr)
            // The span range starts just after the space that follows the gift name and covers
            // exactly the suffix text, so that text shows as the image.
            val drawable = URLImageParser(textView, textView.textSize).getDrawable(message.data.giftImg)
            ssb.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), giftPrefixStr.length + message.data.giftName.length + 1, giftPrefixStr.length + message.data.giftName.length + cashSuffixStr.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.removeSpan(cashSuffixStr)
        }
        return ssb
    }

    // 将 [表情名] 替换为对应的表情图片
    private fun replaceWithEmoji(content: String, textView: TextView): SpannableStringBuilder {
        // Matches brackets around ASCII letters, digits or CJK ideographs. Only tokens found in
        // expressions get an image span, so "[unknown]" stays as plain text.
        val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]")
        val matcher = pattern.matcher(content)
        val ssb = SpannableStringBuilder(content)
        while (matcher.find()) {
            val group = matcher.group()
            if (expressions.containsKey(group)) {
                val drawable = URLImageParser(textView, textView.textSize).getDrawable(expressions[group])
                ssb.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.removeSpan(group)
            }
        }
        return ssb
    }


    override fun getItemCount(): Int {
        return messageModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only Image messages use the image row; every other type, including Reward, is drawn as
        // text.
        return if (messageModels[position].messageType == LPConstants.MessageType.Image) MESSAGE_TYPE_IMAGE else MESSAGE_TYPE_TEXT
    }

    /**
     * Starts listening with nothing seeded.
     */
    fun subscribe() {
        subscribe(ArrayList())
    }

    /**
     * Each dispose ends one stream, so no callback mutates the list after this.
     */
    fun unSubscribe() {
        RxUtils.dispose(disposableOfReceiveMessage)
        RxUtils.dispose(disposableOfMessageList)
        RxUtils.dispose(disposableOfInterval)
        RxUtils.dispose(disposableOfMsgRevoke)
        messageModels.clear()
        disposableOfMessageList = null
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val messageModel = messageModels[position]
        // The background is set again on every bind because row views are recycled.
        holder.realItemView.background = setItemBackground()
        val avatarIv = holder.avatarIv
        // The avatar is loaded only when the holder has an avatar view and the sender has an
        // avatar.
        if (avatarIv != null && messageModel.from.avatar != null) {
            Glide.with(context).load(messageModel.from.avatar).into(avatarIv)
        }
        holder.userNameTv?.run {
            this.text = messageModel.from.name.plus(":")
        }
        setItemViewClickListener(holder.realItemView)
        if (holder is TextViewHolder) {
            val ssb = SpannableStringBuilder()
            // 在内容前追加主题色的发送者昵称
            if (shouldNameAppendToTextContent()) {
                // The colour span covers the name and its colon; for example, "Amy" gives span
                // 0..4 over "Amy:".
                ssb.append(messageModel.from.name).append(":").setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)), 0, messageModel.from.name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (messageModel.messageType == LPConstants.MessageType.Reward) {
                ssb.append(getRewardText(messageModel, holder.contentTv))
            } else {
                ssb.append(replaceWithEmoji(messageModel.content, holder.contentTv))
            }
            holder.contentTv.text = ssb
        } else {
            // Any holder that is not a TextViewHolder is taken as an ImageViewHolder, matching the
            // two kinds created in onCreateViewHolder.
            holder as ImageViewHolder
            if (messageModel is UploadingImageModel) {
                // inJustDecodeBounds reads only the local file's width and height without decoding
                // its pixels.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(messageModel.url, options)
                val displayImgSize = intArrayOf(options.outWidth, options.outHeight)
                // The size array is passed with 100dp and 50dp, and its contents after the call
                // become the Glide override size.
                ChatImageUtil.calculateImageSize(displayImgSize, 100.getDp(), 50.getDp())
                Glide.with(context).load(messageModel.url).apply(RequestOptions().override(displayImgSize[0], displayImgSize[1]).transform(RoundedCorners(10.getDp()))).into(holder.contentIv)
            } else {
                // GIFs are detected by a case-sensitive ".gif" suffix and loaded as animations
                // with resource caching and no rounded corners.
                if (messageModel.url.endsWith(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .load(messageModel.url)
                            .into(holder.contentIv)
                } else {
                    // Other remote images are requested through a scaled URL (m_mfit, 300x300) and
                    // drawn with 10dp rounded corners.
                    Glide.with(context).asBitmap().apply(RequestOptions().transform(RoundedCorners(10.getDp()))).load(AliCloudImageUtil.getScaledUrl(messageModel.url, "m_mfit", 300, 300)).into(holder.contentIv)
                }
            }
        }
        // Runs last, so a subclass can override anything set above.
        doOnBind(holder, messageModel)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == MESSAGE_TYPE_TEXT) {
            createTextViewHolder(parent)
        } else {
            createImageViewHolder(parent)
        }
    }

    abstract fun setItemBackground(): Drawable?

    abstract fun maxChatCount(): Int

    abstract fun shouldNameAppendToTextContent(): Boolean

    /**
     * Does nothing by default.
     */
    open fun setItemViewClickListener(itemView: View) {

    }

    /**
     * 每条消息显示的时间（毫秒），小于 Int.MAX_VALUE 时会定时移除超时的消息
     */
    abstract fun setDisplayTime(): Int

    /**
     * 消息数据中是否应该添加某消息
     */
    abstract fun filterWhenMsgAdd(message: IMessageModel): Boolean

    /**
     * Seeded messages are kept only while their age is below the display time. For example, with
     * 5000 ms, a message 3 s old is kept and one 6 s old is skipped.
     */
    fun subscribe(messageList: List<IMessageModel>) {
        unSubscribe()
        if (!messageList.isEmpty()) {
            for (model in messageList) {
                if (System.currentTimeMillis() - model.timestamp.time < setDisplayTime()) {
                    messageModels.add(model)
                }
            }
        }
        // The arrival time replaces the message timestamp, so the display time counts from
        // receipt, not from sending.
        disposableOfReceiveMessage = liveRoom.chatVM.observableOfReceiveMessage.observeOn(AndroidSchedulers.mainThread()).subscribe { message ->
            message.timestamp.time = System.currentTimeMillis()
            // Only messages accepted by filterWhenMsgAdd enter the list and trigger a refresh.
            if (filterWhenMsgAdd(message)) {
                messageModels.add(message)
                notifyDataSetChanged()
            }
        }
        // One revoke event can carry a single id, a list of ids and a list of user numbers. Any
        // message matching an id, or sent by any of those users, is removed.
        disposableOfMsgRevoke = liveRoom.chatVM.observableOfMsgRevoke.observeOn(AndroidSchedulers.mainThread()).subscribe { lpMessageRevoke ->
            val ids = ArrayList<String>()
            val userNumbers = ArrayList<String>()
            lpMessageRevoke.messageId?.let { ids.add(it) }
            if (lpMessageRevoke.ids != null) {
                ids.addAll(lpMessageRevoke.ids)
            }
            if (lpMessageRevoke.userNumbers != null) {
                userNumbers.addAll(lpMessageRevoke.userNumbers)
            }
            val originChatMessageSize = messageModels.size
            messageModels.removeAll { messageModel ->
                ids.contains(messageModel.id) || userNumbers.contains(messageModel.from.number)
            }
            // The list is redrawn only when something was actually removed.
            if (originChatMessageSize != messageModels.size) {
                notifyDataSetChanged()
            }
        }

        // A display time of Integer.MAX_VALUE means messages never expire, so no timer is started.
        if (setDisplayTime() < Integer.MAX_VALUE) {
            // 每秒移除超过显示时间的消息
            disposableOfInterval = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter { messageModels.size > 0 }.subscribe {
                // Removing through the iterator avoids ConcurrentModificationException. Like all
                // other list changes, this runs on the main thread, and messages exactly at the
                // display time are removed.
                var needRefresh = false
                val iterator = messageModels.iterator()
                while (iterator.hasNext()) {
                    val messageModel = iterator.next()
                    if (System.currentTimeMillis() - messageModel.timestamp.time >= setDisplayTime()) {
                        iterator.remove()
                        needRefresh = true
                    }
                }
                if (needRefresh) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Subclass hook for extra binding; does nothing by default.
     */
    open fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {

    }


    /**
     * Called when viewType is MESSAGE_TYPE_TEXT.
     */
    abstract fun createTextViewHolder(parent: ViewGroup): TextViewHolder

    /**
     * Called for every other viewType.
     */
    abstract fun createImageViewHolder(parent: ViewGroup): ImageViewHolder


    /**
     * The avatar and name views stay null unless the subclass sets them, and binding then skips
     * them. realItemView receives the background and click listener. setItemView changes only
     * realItemView, while RecyclerView keeps the view given to the constructor.
     */
    open class BaseViewHolder(var realItemView: View) : RecyclerView.ViewHolder(realItemView) {
        var avatarIv: ImageView? = null
        var userNameTv: TextView? = null

        fun setAvatarImageView(imageView: ImageView) {
            avatarIv = imageView
        }

        fun setItemView(view: View) {
            this.realItemView = view
        }

        fun setUserNameTextView(textView: TextView) {
            userNameTv = textView
        }

    }

    abstract class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Must be set through setContentImageView before the first bind, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var contentIv: ImageView

        fun setContentImageView(imageView: ImageView) {
            contentIv = imageView
        }
    }

    abstract class TextViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Must be set through setContentTextView before the first bind, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var contentTv: TextView

        fun setContentTextView(textView: TextView) {
            contentTv = textView
        }
    }

}
