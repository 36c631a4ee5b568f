/*
 * Implements Switchable around one inflated item view. Each move detaches the view from its
 * current parent, posts the item to the matching RouterViewModel LiveData, and then records the
 * new SwitchableStatus. Swaps read the other item's status before anything moves. PlayableItem
 * adds the video surface, its z-order, awards and the release on destroy. Moves post with
 * setValue, so they must run on the main thread.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * An item of the room's places (the speakers list, the main video place, the max screen, full
 * screen): its view shows a video or, without one, a status with the user's name. Moving it tells
 * the room's RouterViewModel, whose observers put the view in its new place.
 */
abstract class BaseSwitchItem(container: ViewGroup, protected val routerViewModel: RouterViewModel) : Switchable {
    /**
     * Inflated with attachToRoot false: the container supplies only the context and layout
     * parameters, and the view stays detached until something adds it.
     */
    protected val rootView: ViewGroup = LayoutInflater.from(container.context)
        .inflate(R.layout.bjy_base_item_speak, container, false) as ViewGroup
    /**
     * Changed by each switchTo method after its post, and by anyone through setSwitchableStatus.
     */
    private var status = SwitchableStatus.None
    private var type = SwitchableType.SpeakItem
    private var fullScreen = false

    override fun getView(): View = rootView

    override fun isPlaceholderItem() = false

    override fun getSwitchableType() = type

    fun setSwitchableType(type: SwitchableType) {
        this.type = type
    }

    override fun getSwitchableStatus() = status

    override fun setSwitchableStatus(status: SwitchableStatus) {
        this.status = status
    }

    override fun isInFullScreen() = fullScreen

    override fun switchToFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        // Detaching first keeps the view from having two parents when it is added elsewhere;
        // addView throws for a view that already has a parent.
        removeSwitchableFromParent(this)
        routerViewModel.switch2FullScreen.value = isFullScreen to this
    }

    override fun switchToMainScreen() {
        removeSwitchableFromParent(this)
        routerViewModel.switch2MainVideo.value = this
        // The status is set after the post, so observers that run inside setValue still read the
        // item's previous place.
        status = SwitchableStatus.MainVideo
    }

    override fun switchToMaxScreen() {
        removeSwitchableFromParent(this)
        routerViewModel.switch2MaxScreen.value = this
        status = SwitchableStatus.MaxScreen
    }

    override fun switchToSpeakList() {
        removeSwitchableFromParent(this)
        routerViewModel.switch2SpeakList.value = this
        status = SwitchableStatus.SpeakList
    }

    override fun syncPPTExtCamera(closeItem: Switchable) {
        // Takes the closed camera's place. If the closed item's status was None, nothing moves,
        // because switchTo ignores None.
        switchTo(this, closeItem.switchableStatus)
        if (closeItem.isInFullScreen) {
            switchToFullScreen(true)
        }
    }

    override fun switchPPTVideoSync() {
        val liveRoom = routerViewModel.liveRoom
        // All three conditions must hold before the room is asked to switch for everyone; the
        // local swap below happens either way.
        if (liveRoom.isSyncPPTVideo && liveRoom.isClassStarted && isAdmin(liveRoom)) {
            routerViewModel.requestPPTVideoSwitch(true)
        }
        switchPPTVideoWithoutSync()
    }

    /** Swaps places with the item in the max screen. */
    override fun switchPPTVideoWithoutSync() {
        // switch2MaxScreen's current value is the item posted there last. If nothing was ever
        // posted, it is null and nothing moves.
        replaceVideoSync(routerViewModel.switch2MaxScreen.value)
    }

    /** This item takes the other's place, and the other this one's; a placeholder only gives way. */
    override fun replaceVideoSync(switchable: Switchable?) {
        if (switchable == null || switchable == this) return
        // Saved before moving, because switchTo changes this item's status. For example, with this
        // item in SpeakList and the other in MaxScreen, this goes to MaxScreen and then the other
        // goes to SpeakList.
        val mine = status
        switchTo(this, switchable.switchableStatus)
        // A placeholder is not moved; its own moves would only send it back to the main video
        // place.
        if (!switchable.isPlaceholderItem) {
            switchTo(switchable, mine)
        }
    }

    override fun getPositionInParent() = (rootView.parent as? ViewGroup)?.indexOfChild(rootView) ?: -1

    protected fun showStatus(iconRes: Int, text: String) {
        rootView.findViewById<android.widget.ImageView>(R.id.item_status_placeholder_iv).setImageResource(iconRes)
        rootView.findViewById<TextView>(R.id.item_status_placeholder_tv).text = text
    }

    companion object {
        /**
         * None moves nothing, so an item that was never placed stays where it is.
         */
        fun switchTo(item: Switchable, status: SwitchableStatus) {
            when (status) {
                SwitchableStatus.MainVideo -> item.switchToMainScreen()
                SwitchableStatus.MaxScreen -> item.switchToMaxScreen()
                SwitchableStatus.SpeakList -> item.switchToSpeakList()
                else -> {
                }
            }
        }
    }
}

/**
 * A speaker's item: a user whose camera (a video in the item) or microphone is on. Clicking it
 * swaps it with the item in the max screen.
 */
abstract class PlayableItem(container: ViewGroup, routerViewModel: RouterViewModel) :
    BaseSwitchItem(container, routerViewModel), LifecycleEventObserver {
    private val videoContainer: FrameLayout = rootView.findViewById(R.id.item_video_container)
    private val awardView: TextView = rootView.findViewById(R.id.item_award_count)
    /**
     * Non-null only while video is shown; the setter is private, so only showVideo creates or
     * drops it.
     */
    var videoView: SurfaceView? = null
        private set

    init {
        rootView.setOnClickListener {
            // A click on the item already in the max screen does nothing. Any other click swaps it
            // with the max-screen item, syncing the room when the conditions allow.
            if (switchableStatus != SwitchableStatus.MaxScreen) switchPPTVideoSync()
        }
    }

    abstract fun getUser(): IUserModel

    abstract fun hasAudio(): Boolean

    abstract fun hasVideo(): Boolean

    /** Shown even with the camera and microphone off: the presenter. */
    open val isKeepAlive: Boolean
        get() = switchableType == SwitchableType.MainItem

    /**
     * Follows the type, so it changes when the presenter role moves to or from this item.
     */
    override fun getItemType() = if (switchableType == SwitchableType.MainItem) SpeakItemType.Presenter else SpeakItemType.Record

    /** The item's videos draw over the max screen's, except in the max screen itself. */
    val isMediaOverlay: Boolean
        get() = switchableStatus != SwitchableStatus.MaxScreen

    fun setZOrderMediaOverlay(overlay: Boolean) {
        videoView?.setZOrderMediaOverlay(overlay)
    }

    /** Shows the video (a surface the stream draws in) or the camera-off status. */
    protected fun showVideo(on: Boolean) {
        // A surface is created only when none exists, so repeated calls with true keep the same
        // one. Turning video off and on again creates a new SurfaceView, so any player must be
        // given the new videoView.
        if (on && videoView == null) {
            videoView = SurfaceView(rootView.context).also {
                // isMediaOverlay is applied before addView, so the surface starts with the z-order
                // for its current place; it keeps that order until setZOrderMediaOverlay is
                // called.
                it.setZOrderMediaOverlay(isMediaOverlay)
                videoContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else if (!on && videoView != null) {
            videoContainer.removeView(videoView)
            videoView = null
        }
        if (!on) {
            showStatus(R.drawable.base_ic_video_camera_mute, rootView.context.getString(R.string.pad_camera_closed))
        }
        rootView.findViewById<View>(R.id.item_status_placeholder_iv).visibility = if (on) View.GONE else View.VISIBLE
        rootView.findViewById<View>(R.id.item_status_placeholder_tv).visibility = if (on) View.GONE else View.VISIBLE
    }

    fun notifyAwardChange(count: Int) {
        // Hidden at zero or below, but the text is set either way; for example, 3 makes the label
        // visible with the string formatted with 3.
        awardView.visibility = if (count > 0) View.VISIBLE else View.GONE
        awardView.text = rootView.context.getString(R.string.bjy_base_speak_award_count, count)
    }

    /** The room screen is gone: the item lets its streams go. */
    protected open fun release() {
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY releases; other events are ignored, and this works only for a lifecycle
        // this item was added to as an observer.
        if (event == Lifecycle.Event.ON_DESTROY) release()
    }
}
