package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.base.BaseViewModel

/**
 * The room screen's shared state, scoped to the room activity: the entered room and the actions
 * its panels ask of each other.
 */
class RouterViewModel : BaseViewModel() {

    lateinit var liveRoom: LiveRoom

    val isLiveRoomInitialized: Boolean
        get() = this::liveRoom.isInitialized

    /** True once the room is entered and the panels may start. */
    val actionNavigateToMain = MutableLiveData<Boolean>()

    /** Enter the room again (true: after a reconnect). */
    val actionReEnterRoom = MutableLiveData<Boolean>()

    val actionDismissError = MutableLiveData<Unit>()

    /** The user chatted with privately; null is the whole room. */
    val privateChatUser = MutableLiveData<IUserModel?>()

    /** A message the user reports. */
    val action2Report = MutableLiveData<IMessageModel>()

    /** Open the message input, with the given text. */
    val actionShowSendMessageFragment = MutableLiveData<String>()

    /** The user's own broadcast (push) is on. */
    val broadcastStatus = MutableLiveData<Boolean>()

    /** 0 none, 1 applying, 2 speaking. */
    val speakApplyStatus = MutableLiveData<Int>()

    private var drawingAuth = false

    /** A live-EE (enterprise) room. */
    fun isLiveEE() = false

    fun isGetDrawingAuth() = drawingAuth
}
