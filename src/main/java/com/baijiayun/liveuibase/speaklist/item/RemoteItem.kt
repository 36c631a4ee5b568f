/*
 * Plays one remote media stream in a PlayableItem. The media model supplies the identity, the user
 * and the audio and video state, and refreshPlayable asks the room's player to play video into the
 * item's surface, audio alone, or nothing. The item registers a full-screen observer forever when
 * it is built, and only onRemove(true) or release unregisters it, so a dropped item must go
 * through one of them.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * Another user's stream: its video plays in the item, its audio is heard; with the camera off
 * the item shows so, with the user's name.
 */
class RemoteItem(container: ViewGroup, private var mediaModel: IMediaModel, routerViewModel: RouterViewModel) :
    PlayableItem(container, routerViewModel) {
    private val tvUserName by lazy(RemoteItemTvUserName(rootView))
    private val switch2FullScreenObserver by lazy(RemoteItemSwitch2FullScreenObserver(routerViewModel, this))
    private var videoCloseByUser = false

    init {
        // The shared layout's local name label is hidden; a separate label built here sits at the
        // bottom start instead.
        rootView.findViewById<View>(R.id.item_local_speaker_name).visibility = View.GONE
        tvUserName.id = R.id.item_remote_speaker_name
        tvUserName.setTextColor(0xFFFFFFFF.toInt())
        tvUserName.textSize = 11f
        tvUserName.setPadding(8, 4, 8, 4)
        rootView.addView(tvUserName, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        refreshUserName(mediaModel.user.name, mediaModel.user.type)
        // observeForever is bound to no lifecycle, so the observer stays registered until
        // onRemove(true) removes it.
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
    }

    val mediaSourceType: LPConstants.MediaSourceType
        get() = mediaModel.mediaSourceType

    /** The user id; "_1" added for a second source (external camera, screen, media); "-1" the mixed stream. */
    override fun getIdentity(): String = when {
        // The mixed-stream check comes first. For example, user 123's external camera gets 123_1
        // and its camera 123, so both can be tracked at once.
        mediaModel.isMixedStream -> "-1"
        mediaSourceType == LPConstants.MediaSourceType.ExtCamera || mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare
                || mediaSourceType == LPConstants.MediaSourceType.ExtMedia -> mediaModel.user.userId + "_1"
        else -> mediaModel.user.userId
    }

    override fun getUser(): IUserModel = mediaModel.user

    override fun hasAudio() = mediaModel.isAudioOn

    /**
     * A close by the user hides video here even while the stream still sends it.
     */
    override fun hasVideo() = mediaModel.isVideoOn && !videoCloseByUser

    fun setMediaModel(mediaModel: IMediaModel) {
        // Identity, user and state follow the new model at once, but nothing plays differently
        // until refreshPlayable runs.
        this.mediaModel = mediaModel
    }

    fun isVideoClosedByUser() = videoCloseByUser

    fun setVideoCloseByUser(closed: Boolean) {
        videoCloseByUser = closed
    }

    /** Plays what the stream has now: the video into the item, else the audio alone. */
    fun refreshPlayable() {
        // showVideo runs first so that videoView exists before playVideo receives it.
        showVideo(hasVideo())
        val player = routerViewModel.liveRoom.player
        when {
            hasVideo() -> player.playVideo(mediaModel.mediaId, videoView)
            hasAudio() -> player.playAudio(mediaModel.mediaId)
            else -> player.playAVClose(mediaModel.mediaId)
        }
    }

    fun refreshUserName(name: String?, type: LPConstants.LPUserType?) {
        val label = if (type == LPConstants.LPUserType.Teacher) rootView.context.getString(R.string.live_teacher_hint) else ""
        // A null name becomes empty, and only a teacher gets the hint appended.
        tvUserName.text = (name ?: "") + label
    }

    fun stopStreaming() {
        routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
        showVideo(false)
    }

    /** Taken off the screen; cleared: dropped for good. */
    fun onRemove(isClear: Boolean) {
        // Streaming stops in both cases; only a clear also unregisters the full-screen observer,
        // so a removed item still receives full-screen changes.
        stopStreaming()
        if (isClear) {
            routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
        }
    }

    override fun release() {
        onRemove(true)
    }
}
