/*
 * Draws the chat panel from a ChatViewModel built on the RouterViewModel. init wires the list, the
 * send button, the "@" watcher and the button that ends private chat. observeActions subscribes
 * the ChatViewModel once actionNavigateToMain turns true, then redraws on each
 * notifyDataSetChange, either staying at the end of the list or raising the new-message tip.
 * Choices made in other views come back through RouterViewModel LiveData: chooseAtUser inserts a
 * name into the input, and privateChatUser toggles the private bar and refilters the messages. The
 * sticky rows are rebuilt on every stickyList change.
 */
package com.baijiayun.liveuibase.chat

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

/**
 * The chat panel: the room's messages, the sticky messages above them, the private-chat bar and
 * the box to write and send a message ("@" in it picks a user to mention).
 */
class ChatPadFragment : BasePadFragment() {

    lateinit var chatViewModel: ChatViewModel
    lateinit var messageAdapter: ChatMessageAdapter
    /** All sticky messages are shown, not only the first. */
    var isDetail = false
    private lateinit var binding: FragmentPadChatListBinding

    override fun getLayoutId() = R.layout.fragment_pad_chat_list

    override fun init(view: View) {
        binding = FragmentPadChatListBinding.bind(view)
        // The ChatViewModel is scoped to this fragment and built around the fragment's
        // routerViewModel.
        chatViewModel = ViewModelProvider(this, BaseViewModelFactory { ChatViewModel(routerViewModel) }).get(ChatViewModel::class.java)
        messageAdapter = ChatMessageAdapter(requireContext(), chatViewModel, routerViewModel)
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.chatRecyclerView.adapter = messageAdapter
        binding.chatSendButton.setOnClickListener {
            val text = binding.chatInput.text.toString()
            // Blank text, such as only spaces, is not sent and stays in the box; non-blank text is
            // sent untrimmed.
            if (TextUtils.isEmpty(text.trim())) return@setOnClickListener
            chatViewModel.sendMessage(text)
            // The box is cleared only after the send; sendMessage has already cleared atUsers.
            binding.chatInput.setText("")
        }
        binding.chatInput.addTextChangedListener(object : SimpleTextWatcher() {
            // count == 1 with s[start] == '@' means exactly one character, an '@', was just typed,
            // so pasting "a@" (count 2) opens nothing. The dialog also needs an entered room, no
            // private chat, and a room that allows mentions.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A typed "@" in the room's chat picks a user to mention.
                if (count == 1 && s?.get(start) == '@' && routerViewModel.isLiveRoomInitialized
                        && routerViewModel.privateChatUser.value == null && routerViewModel.liveRoom.chatVM.enableUserAtUser()) {
                    ChooseAtUserDialog().show(parentFragmentManager, "chooseAtUser")
                }
            }
        })
        binding.chatNewMessageTip.setOnClickListener {
            // Scrolls to the newest message.
            binding.chatRecyclerView.scrollToPosition(messageAdapter.itemCount - 1)
        }
        // Clears privateChatUser; its observer below hides the bar and shows all messages again.
        binding.chatPrivateEnd.setOnClickListener { routerViewModel.privateChatUser.value = null }
    }

    override fun observeActions() {
        // The ChatViewModel subscribes only after the room is entered, when
        // routerViewModel.liveRoom exists.
        routerViewModel.actionNavigateToMain.observe(viewLifecycleOwner) {
            if (it == true) chatViewModel.subscribe()
        }
        chatViewModel.notifyDataSetChange.observe(viewLifecycleOwner) {
            // Checked before notifying. If canScrollVertically(1) is false, the list was already
            // at its end and follows the new messages; otherwise the scroll position is kept and
            // the tip shows.
            val atEnd = !binding.chatRecyclerView.canScrollVertically(1)
            messageAdapter.notifyDataSetChanged()
            if (atEnd) {
                binding.chatRecyclerView.scrollToPosition(messageAdapter.itemCount - 1)
            } else {
                chatViewModel.showMessageReminder.value = true
            }
        }
        chatViewModel.showMessageReminder.observe(viewLifecycleOwner) {
            binding.chatNewMessageTip.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        chatViewModel.stickyList.observe(viewLifecycleOwner) { showStickies() }
        // The warning appears fully opaque and fades out over 2000 ms; the animator listener is
        // given the binding.
        chatViewModel.stickyOutOf3.observe(viewLifecycleOwner) {
            binding.fragmentChatStickyOutOf3.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(binding.fragmentChatStickyOutOf3, "alpha", 1f, 0f).apply {
                duration = 2000
                addListener(ChatPadStickyWarningAnimatorListener(binding))
                start()
            }
        }
        // The picture viewer is a child of this fragment, while its save dialog goes to the
        // parent's fragment manager.
        chatViewModel.showBigChatPicture.observe(viewLifecycleOwner) { url ->
            // A long press on the big picture offers to save it.
            ChatPictureViewFragment.newInstance(arrayListOf(url)).apply {
                setCallback(object : ChatPictureViewFragment.SimpleChatPicCallback() {
                    override fun save(url: String?) {
                        url?.let { ChatSavePicDialogFragment(it).show(parentFragmentManager, "savePicture") }
                    }
                })
            }.show(childFragmentManager, "chatPicture")
        }
        // With "hi @" in the box, the cursor at its end and user Ann chosen, the text becomes "hi
        // @Ann" followed by a tab.
        routerViewModel.chooseAtUser.observe(viewLifecycleOwner) { user ->
            if (user == null) return@observe
            // The name follows the typed "@", closed by a tab as the chat's mentions are.
            binding.chatInput.text.insert(binding.chatInput.selectionStart, "${user.name}\t")
            // The user is kept so that sendMessage can mention them. Resetting the value to null
            // makes a re-attached observer skip it, through the null check above.
            chatViewModel.atUsers.add(user)
            routerViewModel.chooseAtUser.value = null
        }
        routerViewModel.privateChatUser.observe(viewLifecycleOwner) { user ->
            binding.chatPrivateBar.visibility = if (user == null) View.GONE else View.VISIBLE
            binding.chatPrivateName.text = user?.let { getString(R.string.live_chat_private_chat_with, it.name) } ?: ""
            // Messages are refiltered only once the room is entered; before that, allMessages is
            // still empty.
            if (routerViewModel.isLiveRoomInitialized) chatViewModel.refreshMessages()
        }
    }

    /** Shows the first sticky message, or all of them in detail. */
    fun setChatStickyState(detail: Boolean) {
        isDetail = detail
        showStickies()
    }

    private fun showStickies() {
        val stickies = chatViewModel.stickyList.value ?: emptyList()
        binding.chatStickyContainer.removeAllViews()
        // An empty list also resets isDetail, so the next sticky message starts collapsed.
        if (stickies.isEmpty()) isDetail = false
        // Teachers and assistants, of the room or of a group, get the cancel button.
        val canCancel = routerViewModel.liveRoom.isTeacherOrAssistant || routerViewModel.liveRoom.isGroupTeacherOrAssistant
        // With detail off only one row is built. With three stickies that row is the newest, since
        // addSticky inserts at index 0. Each message is cast to LPMessageModel for its listener.
        stickies.take(if (isDetail) stickies.size else 1).forEachIndexed { index, message ->
            binding.chatStickyContainer.addView(StickyItemLinearLayout(requireContext(), message, canCancel,
                    ChatPadStickyItemListener(index, this, message as LPMessageModel)))
        }
    }
}
