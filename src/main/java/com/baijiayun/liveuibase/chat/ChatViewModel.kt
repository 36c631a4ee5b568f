/*
 * Holds the chat panel's message state between the room's chat and the panel. After subscribe,
 * which runs once the room is entered, each list from chatVM replaces allMessages. refreshMessages
 * then copies it into messages, whole or filtered to the private-chat user, and fires
 * notifyDataSetChange. The adapter reads positions through getCount and getMessage, which put
 * queued pictures after the messages. Sends and recalls go to routerViewModel.liveRoom.chatVM,
 * while sticky changes stay in a local list that stickyList publishes as a copy.
 */
package com.baijiayun.liveuibase.chat

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The chat panel's messages: the room's messages (whole room, or with one user in private chat),
 * pictures waiting to be sent, sticky messages and the message being quoted.
 */
class ChatViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Everything chatVM last emitted; messages is the part of it that the list shows.
     */
    private val allMessages = ArrayList<IMessageModel>()
    private val messages = ArrayList<IMessageModel>()
    private val uploadingImages = ArrayList<UploadingImageModel>()
    private val stickyMessages = ArrayList<IMessageModel>()
    private val translateResults = HashMap<String, String>()

    /** The panel redraws its list. */
    val notifyDataSetChange = MutableLiveData<Unit>()
    /** A new message arrived while the list was not at its end. */
    val showMessageReminder = MutableLiveData<Boolean>()
    /** The address of a chat picture to show large. */
    val showBigChatPicture = MutableLiveData<String>()
    val referenceModel = MutableLiveData<LPMessageReferenceModel?>()
    val stickyList = MutableLiveData<List<IMessageModel>>()
    /** A fourth message was to be made sticky: at most three are. */
    val stickyOutOf3 = MutableLiveData<Unit>()

    /** Emoji keys such as "[大哭]" and their picture addresses. */
    val expressions: Map<String, String> = HashMap()
    var languageTranslateTo = ""

    /** The users chosen to mention in the message being written. */
    val atUsers = ArrayList<IUserModel>()

    val isPrivateChatMode: Boolean
        get() = routerViewModel.privateChatUser.value != null

    /**
     * AutoDispose ends the subscription with this ViewModel's scope. Each emission is the whole
     * list, so allMessages is replaced rather than appended to.
     */
    override fun subscribe() {
        routerViewModel.liveRoom.chatVM.observableOfNotifyDataChange
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { list ->
                    allMessages.clear()
                    allMessages.addAll(list)
                    refreshMessages()
                }
    }

    /** Shows the room's messages, or in private chat only those with that user. */
    fun refreshMessages() {
        messages.clear()
        val privateUser = routerViewModel.privateChatUser.value
        // In private chat, only private messages sent to or from the chosen user stay. With user
        // 42 chosen, a private message from 42 or to 42 is kept, and a public message from 42 is
        // dropped.
        messages.addAll(if (privateUser == null) allMessages else allMessages.filter {
            it.isPrivateChat && (it.to == privateUser.userId || it.from.userId == privateUser.userId)
        })
        notifyDataSetChange.value = Unit
    }

    /**
     * Positions 0 to messages.size - 1 are messages and the rest are queued pictures: 5 messages
     * and 2 pictures give 7, and position 6 is the second picture.
     */
    fun getCount() = messages.size + uploadingImages.size

    fun getMessage(position: Int): IMessageModel =
            if (position < messages.size) messages[position] else uploadingImages[position - messages.size]

    /**
     * Needs an entered room.
     */
    fun sendMessage(content: String) {
        val chatVM = routerViewModel.liveRoom.chatVM
        val privateUser = routerViewModel.privateChatUser.value
        // A chosen user is mentioned while "@name\t" is still in the text.
        if (privateUser == null) chatVM.sendMessage(content, atUsers.filter { content.contains("@${it.name}\t") })
        else chatVM.sendPrivateMessage(privateUser, content)
        // The chosen users and the quoted message are dropped after every send, private or not.
        atUsers.clear()
        referenceModel.value = null
    }

    /** Queues a picture from the device and sends the queue. */
    fun sendImage(path: String) {
        uploadingImages.add(UploadingImageModel(path, routerViewModel.liveRoom.currentUser))
        continueUploadQueue()
    }

    /** Sends the queued pictures, the first one first. */
    fun continueUploadQueue() {
        // Drains the whole queue at once, in order, handing each picture to chatVM by its url.
        while (uploadingImages.isNotEmpty()) {
            val image = uploadingImages.removeAt(0)
            routerViewModel.liveRoom.chatVM.sendImageMessage(image.url)
        }
    }

    /** 1: the user may take the message back (own message); 2: may delete it (teacher or assistant); 0: neither. */
    fun getRecallStatus(message: IMessageModel): Int = when {
        // The own-message check comes first, so a teacher's own message gives 1, not 2.
        message.from.number == routerViewModel.liveRoom.currentUser.number -> 1
        routerViewModel.liveRoom.isTeacherOrAssistant -> 2
        else -> 0
    }

    fun reCallMessage(message: IMessageModel) {
        routerViewModel.liveRoom.chatVM.requestMsgRevoke(message)
    }

    fun containsMessageInSticky(message: IMessageModel) = stickyMessages.contains(message)

    fun addSticky(message: IMessageModel) {
        // A message that is already sticky is ignored, and a fourth one fires stickyOutOf3 without
        // being added.
        if (stickyMessages.contains(message)) return
        if (stickyMessages.size >= 3) {
            stickyOutOf3.value = Unit
            return
        }
        // Inserted at the front, so the list runs newest first.
        stickyMessages.add(0, message)
        // Published as a copy, so later changes to stickyMessages don't alter a list an observer
        // already holds.
        stickyList.value = ArrayList(stickyMessages)
    }

    fun cancelSticky(message: IMessageModel) {
        // Removing a message that isn't sticky still republishes the unchanged list.
        stickyMessages.remove(message)
        stickyList.value = ArrayList(stickyMessages)
    }

    private fun translateKey(message: IMessageModel) = message.from.userId + message.timestamp.time

    /**
     * Only message positions have translations; picture positions give null.
     */
    fun getTranslateResult(position: Int): String? =
            if (position < messages.size) translateResults[translateKey(messages[position])] else null

    fun removeTranslateResult(message: IMessageModel) {
        translateResults.remove(translateKey(message))
    }

    /** No translation service is reachable from this build, so the message keeps no translation. */
    fun translateMessage(content: String, key: String, from: String, to: String) {
        translateResults.remove(key)
        notifyDataSetChange.value = Unit
    }
}
