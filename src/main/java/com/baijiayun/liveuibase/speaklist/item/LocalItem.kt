/*
 * Tracks the user's own camera and microphone as flags set through refreshPlayable: the camera
 * from shouldStreamVideo or the recorder, the microphone from the recorder. Only the video flag
 * changes the view; the audio flag only feeds hasAudio.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.view.ViewGroup
import android.widget.TextView
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The user's own camera and microphone: the camera's picture in the item, or the camera-off
 * status, with the user's name.
 */
class LocalItem(container: ViewGroup, routerViewModel: RouterViewModel) : PlayableItem(container, routerViewModel) {
    private var shouldStreamVideo = false
    private var videoOn = false
    private var audioOn = false
    private var forceKeepAlive = false

    init {
        // Reads routerViewModel.liveRoom during construction, so the room must be set before a
        // LocalItem is made.
        rootView.findViewById<TextView>(R.id.item_local_speaker_name).text = getUser().name
    }

    override fun getIdentity(): String = getUser().userId

    override fun getUser(): IUserModel = routerViewModel.liveRoom.currentUser

    override fun hasAudio() = audioOn

    override fun hasVideo() = videoOn

    /**
     * forceKeepAlive keeps the item on stage with camera and microphone off even when it is not
     * the presenter.
     */
    override val isKeepAlive: Boolean
        get() = forceKeepAlive || super.isKeepAlive

    fun setForceKeepAlive(keepAlive: Boolean) {
        forceKeepAlive = keepAlive
    }

    fun setShouldStreamVideo(stream: Boolean) {
        shouldStreamVideo = stream
    }

    /** Shows the camera as wanted and the microphone as the recorder has it. */
    fun refreshPlayable() {
        // The camera follows the wanted state from setShouldStreamVideo, not the recorder;
        // resetOnStopState reads the recorder for both.
        refreshPlayable(shouldStreamVideo, routerViewModel.liveRoom.recorder.isAudioAttached)
    }

    fun refreshPlayable(isVideoOn: Boolean, isAudioOn: Boolean) {
        videoOn = isVideoOn
        audioOn = isAudioOn
        showVideo(isVideoOn)
    }

    /** Back to what the recorder has, after a screen share stopped in the background. */
    fun resetOnStopState() {
        val recorder = routerViewModel.liveRoom.recorder
        refreshPlayable(recorder.isVideoAttached, recorder.isAudioAttached)
    }

    fun onRemove() {
        // Only the view changes: the surface is dropped and the camera-off status is shown.
        showVideo(false)
    }
}
