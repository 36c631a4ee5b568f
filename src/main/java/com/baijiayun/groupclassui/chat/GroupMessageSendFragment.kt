/*
 * A bottom-anchored chat input dialog for a group class, with a length-limited text box, a send
 * button that sends a picture instead when the box is empty and image sending is on, an emoji
 * button and a row of quick-reply chips. Quick-reply texts come from setQuickReplyList, and their
 * use counts persist in shared preferences. combineListAndMap reconciles the two, and
 * updateChatQuickReplyArea draws the chips most-used first. Draft text moves through messageText:
 * setMessage seeds it, init and onResume put it in the box, and onDetach reports it back through
 * onMessageEdited. setMessageCallBack must be called before any button, send action or detach path
 * runs, because callBack is lateinit.
 */
package com.baijiayun.groupclassui.chat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.chat.LengthFilter

class GroupMessageSendFragment : BaseDialogFragment() {

    /**
     * Texts offered as quick replies, and the source of truth for which keys may stay in
     * chatQuickReplyMap.
     */
    private var chatQuickReplyList: List<String>? = null
    /**
     * Use count for each quick-reply text. It is loaded from preferences in init, incremented on
     * every chip tap and written back in onDestroy.
     */
    private var chatQuickReplyMap: MutableMap<String, Int>? = null

    private val QUICK_REPLY_FILE_NAME = "group_class_quick_reply"
    private lateinit var callBack: MessageSendCallBack

    private val MAX_MESSAGE_LENGTH = 400
    private var messageText = ""
    private var haveTextToSend = false
    private var enableImageSend = false//只在文本框为空时有效

    /**
     * Makes both collections non-null and adds each list text missing from the map with count 0.
     * It then drops map keys that are not in the list. Keys are collected before removal so the
     * key set is not changed while it is iterated. Example: list [a, b] and map {b=3, c=5} leave
     * the map holding b=3 and a=0.
     */
    private fun combineListAndMap() {
        chatQuickReplyMap.let {
            if (it == null) {
                chatQuickReplyMap = linkedMapOf()
            }
        }

        chatQuickReplyList.let {
            if (it == null) {
                chatQuickReplyList = arrayListOf()
            }
        }

        for (quickReplyText: String in chatQuickReplyList!!) {
            if (!chatQuickReplyMap!!.containsKey(quickReplyText)) {
                chatQuickReplyMap!![quickReplyText] = 0
            }
        }

        val itemsNeedToDelete: MutableList<String> = mutableListOf()
        for (key: String in chatQuickReplyMap!!.keys) {
            if (!(chatQuickReplyList?.contains(key) ?: true)) {
                itemsNeedToDelete.add(key)
            }
        }
        for (key: String in itemsNeedToDelete) {
            chatQuickReplyMap!!.remove(key)
        }
    }

    /**
     * Rebuilds the chip row from the map. It returns early when there are no entries, so the old
     * chips stay in place.
     */
    private fun updateChatQuickReplyArea() {
        if (chatQuickReplyMap.isNullOrEmpty()) {
            return
        }
        val list: MutableList<MutableMap.MutableEntry<String, Int>> = ArrayList()
        for (entry: MutableMap.MutableEntry<String, Int> in chatQuickReplyMap!!.entries) {
            list.add(entry)
        }

        // The comparator is reversed, so higher counts come first. With a=0 and b=3, the b chip is
        // placed before a. sortWith is stable, so equal counts keep the map's iteration order.
        list.sortWith(Comparator { o1, o2 -> o2.value.compareTo(o1.value) })
        // Clearing first keeps chips from doubling, because both init and onResume call this
        // method.
        contentView.findViewById<LinearLayout>(R.id.bjy_group_dialog_quick_reply_container).removeAllViews()
        for (item: MutableMap.MutableEntry<String, Int> in list) {
            val titleTextView = TextView(context)
            titleTextView.maxLines = 1 //单行显示一部分
            titleTextView.maxEms = 20
            titleTextView.ellipsize = TextUtils.TruncateAt.END
            titleTextView.setTextColor(Color.parseColor("#FF999999"))
            titleTextView.text = item.key
            titleTextView.background = ContextCompat.getDrawable(titleTextView.context, R.drawable.bjy_group_bg_chat_quick_reply)
            titleTextView.setPadding(11, 4, 11, 4)
            // A tap copies the chip text into the edit box with the cursor at the end, then bumps
            // its count. The posted setText runs after this handler returns.
            titleTextView.setOnClickListener {
                contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).post {
                    contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
                        .apply {
                            setText(titleTextView.text)
                            setSelection(titleTextView.text.length)
                        }
                }
                // The new count changes the chip order only on the next call to
                // updateChatQuickReplyArea, which happens in onResume. The row is not redrawn
                // here.
                chatQuickReplyMap!!.let {
                    val count = it.get(titleTextView.text.toString())!!
                    it.put(titleTextView.text.toString(), count + 1)
                }
            }
            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(20, 0, 20, 0)
            contentView.findViewById<LinearLayout>(R.id.bjy_group_dialog_quick_reply_container).addView(titleTextView, lp)
        }
    }

    override fun getLayoutId(): Int = R.layout.bjy_group_layout_message_send_fragment

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        val mChatEditText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)
        // The hint is formatted with the same limit that LengthFilter enforces below.
        mChatEditText.hint = context?.getString(R.string.chat_enter_editText_hint, MAX_MESSAGE_LENGTH)
        // The keyboard is requested 100 ms later rather than at once. The activity null check
        // skips the request if the fragment has detached in the meantime.
        mChatEditText.postDelayed({
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText), InputMethodManager.SHOW_IMPLICIT)

            }
        }, 100)
        mChatEditText.setOnClickListener(View.OnClickListener {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is requested only when the input method manager reports it is not
            // active.
            if (!imm.isActive) {
                imm.showSoftInput(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText), InputMethodManager.SHOW_IMPLICIT)
            }
        })
        // The keyboard's send action sends non-empty text, clears it and hides the keyboard, but
        // leaves the dialog open. Returning false leaves the event unconsumed.
        mChatEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
                if (!TextUtils.isEmpty(messageText)) {
                    callBack.onSendMessage(messageText)
                    contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.clear()
                    KeyboardUtils.hideSoftInput(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText))
                }
            }
            false
        }
        mChatEditText.addTextChangedListener(object : SimpleTextWatcher() {
            // Swaps the send icon. Non-empty text shows the send icon with no padding. Empty text
            // shows the picture selector when enableImageSend is set, and the send icon otherwise,
            // both with 2 dp padding.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setImageResource(R.drawable.ic_chat_send)
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setPadding(0, 0, 0, 0)
                        haveTextToSend = true
                    } else {
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setImageResource(if (enableImageSend) R.drawable.bg_chat_send_img_selector else R.drawable.ic_chat_send)
                        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setPadding(2.getDp(),
                                2.getDp(),
                                2.getDp(),
                                2.getDp())
                        haveTextToSend = false
                    }
                }
            }
        })
        // Input is capped at MAX_MESSAGE_LENGTH (400) characters.
        mChatEditText.filters = arrayOf<InputFilter>(LengthFilter(context, MAX_MESSAGE_LENGTH))
        // Restores the draft from messageText, which setMessage may have set before the view
        // existed.
        mChatEditText.text.clear()
        mChatEditText.setText(mChatEditText.text.append(messageText))
        mChatEditText.requestFocus()
        // Emoji hands off to the callback, hides the keyboard and closes the dialog.
        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_dialog_message_emoji).setOnClickListener(View.OnClickListener {
            callBack.onSendEmoji()
            KeyboardUtils.hideSoftInput(contentView.findViewById<EditText>(R.id.bjy_group_chat_editText))
            dismissAllowingStateLoss()
        })
        // Empty text with image sending on calls onSendPicture and closes. Empty text without it
        // does nothing and keeps the dialog open. Otherwise the text is sent, the box is cleared,
        // the keyboard is hidden and the dialog closes.
        contentView.findViewById<AppCompatImageView>(R.id.bjy_group_text_send_iv).setOnClickListener {
            val mChatEditText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText)

            messageText = mChatEditText.text.toString()
            if (TextUtils.isEmpty(messageText)) {
                if (enableImageSend) {
                    callBack.onSendPicture()
                } else {
                    return@setOnClickListener
                }
            } else {
                callBack.onSendMessage(messageText)
                mChatEditText.text.clear()
                KeyboardUtils.hideSoftInput(mChatEditText)
            }
            dismissAllowingStateLoss()
        }
        // Mode 0 is private mode. The preference map returned by getAll replaces any map that
        // setQuickReplyList built earlier.
        val sharedPreferences =  (context?.getSharedPreferences(QUICK_REPLY_FILE_NAME, 0))
        sharedPreferences?.apply {
            chatQuickReplyMap = this.all as MutableMap<String, Int>?
        }
        // Drops stored counts for texts no longer in the list and gives new texts a count of 0.
        combineListAndMap()
        // The scroll row is hidden when no quick replies remain, for example when
        // setQuickReplyList was never called.
        chatQuickReplyMap?.let {
            if (it.isNullOrEmpty()) {
                contentView.findViewById<HorizontalScrollView>(R.id.bjy_group_dialog_quick_reply_sclv).visibility = View.GONE
            }  else {
                contentView.findViewById<HorizontalScrollView>(R.id.bjy_group_dialog_quick_reply_sclv).visibility = View.VISIBLE
                updateChatQuickReplyArea()
            }
        }
    }

    /**
     * Rewrites the whole preference file from the map after clearing it. When the map is empty,
     * nothing is written and the file keeps its previous entries.
     */
    override fun onDestroy() {
        super.onDestroy()
        val sharedPreferences = context?.getSharedPreferences(QUICK_REPLY_FILE_NAME, 0)
        sharedPreferences?.apply {
            chatQuickReplyMap?.let {
                if (it.isNotEmpty()) {
                    val edit = this.edit()
                    edit.clear()
                    for (entry: MutableMap.MutableEntry<String, Int> in it.entries) {
                        edit.putInt(entry.key, entry.value)
                    }
                    edit.apply()
                }
            }
        }
    }

    /**
     * Hands the unsent draft back unless the activity is finishing or destroyed, so the caller can
     * pass it to setMessage the next time the dialog is shown.
     */
    override fun onDetach() {
        super.onDetach()
        activity?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                messageText = contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).text.toString()
                callBack.onMessageEdited(messageText)
            }
        }
    }

    /**
     * Re-applies messageText with the cursor at its end, and redraws the chips so counts from
     * earlier taps take effect.
     */
    override fun onResume() {
        super.onResume()
        contentView.findViewById<EditText>(R.id.bjy_group_chat_editText).let {
            it.text.clear()
            it.setText(it.text.append(messageText))
            it.setSelection(messageText.length)

            updateChatQuickReplyArea()
        }
    }

    /**
     * Sets the draft shown when the view is next initialised or resumed.
     */
    fun setMessage(message: String) {
        messageText = message
    }

    fun setMessageCallBack(messageSendCallBack: MessageSendCallBack) {
        this.callBack = messageSendCallBack
    }

    /**
     * Receiver for the dialog's outputs: draft text on detach, sent text, and emoji or picture
     * requests.
     */
    interface MessageSendCallBack {
        fun onMessageEdited(message: String)
        fun onSendMessage(message: String)
        fun onSendEmoji()
        fun onSendPicture()
    }

    /**
     * May be called before init. In that case combineListAndMap builds a fresh map with zero
     * counts, which init then replaces with the stored counts and reconciles again.
     */
    fun setQuickReplyList(list: List<String>?) {
        this.chatQuickReplyList = list
        combineListAndMap()
    }

    /**
     * Affects only the icon shown for empty text and whether an empty send button sends a picture.
     */
    fun setShowImageSend(enableImageSend: Boolean) {
        this.enableImageSend = enableImageSend
    }

    /**
     * The dialog spans the full width, is only as tall as its content and sits at the bottom end
     * of the screen.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.END or Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYGroupLiveBaseSendMsgDialogAnim
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
