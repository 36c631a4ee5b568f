/*
 * Shows the live room's main video area with two stacked containers: one holds the main item or
 * the PPT, the other holds a placeholder card showing the presenter's camera or leave status. The
 * `navigateToMain` LiveData must deliver `true` before `initSuccess` registers the other room
 * observers. From then on, `addSwitchable` and `removeSwitchable` move views in and out of the
 * containers and keep `routerViewModel.mainVideoItem` pointing at whatever currently fills the
 * main area. Several observers use `observeForever`, so `onDestroyView` must unregister them by
 * hand.
 */
package com.baijiayun.liveuibase.panel

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

open class BaseMainVideoFragment : BasePadFragment() {

    private val TAG = "LPSpeakQueueViewModel"
    /**
     * Each access looks the view up again through `requireView()`, so these getters throw if used
     * before the view is created or after it is destroyed.
     */
    val videoContainer: FrameLayout
        get() = requireView().findViewById(R.id.videoContainer)
    protected val placeholderContainer: FrameLayout
        get() = requireView().findViewById(R.id.placeHolderContainer)
    protected val menuTimeTv: TextView
        get() = requireView().findViewById(R.id.time_tv)
    private val liveRoom by lazy { routerViewModel.liveRoom }
    /**
     * Created on first access, and creating it already calls `addSwitchable`, which puts its view
     * into `placeholderContainer`. It also makes it `mainVideoItem` if `videoContainer` is empty,
     * so the first access must happen while the view exists.
     */
    private val placeholderItem by lazy {
        PlaceholderItem(placeholderContainer,routerViewModel).apply {
            addSwitchable(this)
        }
    }
    private val navigateToMainObserver by lazy {
        // Only `true` triggers setup; `false` and `null` are ignored.
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }
    private val removeMainVideoObserver by lazy {
        Observer<Switchable> {
            it?.run { removeSwitchable(this) }
        }
    }
    private val switch2MainVideoObserver by lazy {
        // The view is detached from its current parent first, because `addView` throws if the
        // child still has a parent.
        Observer<Switchable> {
            it?.run {
                it.removeSwitchableFromParent()
                addSwitchable(this)
            }
        }
    }
    private val classEndObserver by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }
    private val autoSwitch2FullScreen by lazy {
        // Targets the current main item, or falls back to the placeholder when `mainVideoItem` is
        // null.
        Observer<Boolean> {
            if (it) {
                routerViewModel.mainVideoItem?.run {
                    switchToFullScreen(true)
                }?:run {
                    placeholderItem?.run {
                        switchToFullScreen(true)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_pad_main_video
    }

    override fun observeActions() {
        // Sets the initial placeholder text before any presenter or class-state event arrives.
        placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher)
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is cleared only after onDestroyView returns, so the containers can still be
        // read here.
        placeholderItem.onRemove()
        // Observers added with `observeForever` are not bound to a lifecycle; without these
        // removals they would keep firing and hit `requireView()` on a destroyed view.
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.removeMainVideo.removeObserver(removeMainVideoObserver)
        routerViewModel.switch2MainVideo.removeObserver(switch2MainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.removeObserver(autoSwitch2FullScreen)
    }

   /**
    * Local audio and video are attached along two paths, guarded by `hasInitLocal` so it happens
    * once: a presenter change after class start, or class start while this user is already
    * presenter. After `showClassEnd` clears the flag, the next class start attaches again.
    */
   open fun initSuccess() {
        routerViewModel.notifyPresenterChange.observe(viewLifecycleOwner) {
            LPLogger.d(TAG, "notifyPresenterChange ${it.first},isPresenter:${isPresenter()}")
            if (routerViewModel.isClassStarted().value == true && isPresenter() && !hasInitLocal) {
                hasInitLocal = true
                attachLocalAVideo()
            }
            if (isPresenter()) {
                showLocalStatus()
            } else {
                // An empty first value of the pair is shown as the presenter having left;
                // otherwise the camera-off text is shown.
                showRemoteStatus(it.first.isEmpty())
            }
        }
        routerViewModel.isClassStarted().observe(this) {
            if (it == null) return@observe
            LPLogger.d(TAG, "class start:$it,isPresenter:${isPresenter()}")
            if (it && isPresenter() && !hasInitLocal) {
                hasInitLocal = true
                attachLocalAVideo()
            }
        }
        routerViewModel.resetMainVideoItem.observe(this) {
            it?.run {
                addSwitchable(placeholderItem)
                // `addSwitchable` sets `mainVideoItem` only when `videoContainer` is empty. These
                // lines repeat the placement and assign it unconditionally, so after a reset the
                // placeholder is always the main item.
                placeholderContainer.removeAllViews()
                placeholderContainer.addView(placeholderItem.view)
                routerViewModel.mainVideoItem = placeholderItem
                placeholderContainer.visibility = if (hidePlaceholder()) View.GONE else View.VISIBLE
            }
        }
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.switch2MainVideo.observeForever(switch2MainVideoObserver)
        routerViewModel.removeMainVideo.observeForever(removeMainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.observeForever(autoSwitch2FullScreen)
    }

    /**
     * The placeholder goes to its own container. `MainItem` and `PPT` replace whatever fills the
     * main container. Any other switchable type falls through both branches and nothing happens.
     */
    open fun addSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem) {
            LPLogger.d(TAG, "addView placeholderContainer ,id:${switchable.getIdentity()}--type:${switchable.switchableType}")
            placeholderContainer.removeAllViews()
            placeholderContainer.addView(switchable.view)
            if (videoContainer.childCount == 0) {
                routerViewModel.mainVideoItem = switchable
            }
            placeholderContainer.visibility = if (hidePlaceholder()) View.GONE else View.VISIBLE
            return
        }
        LPLogger.d(TAG, "id:${switchable.getIdentity()}--type:${switchable.switchableType}")
        if (switchable.switchableType == SwitchableType.MainItem || switchable.switchableType == SwitchableType.PPT) {
            var pptView = false
            // The check must run before `removeAllViews`, since clearing the container loses the
            // knowledge that a PPT was displaced and must be sent back to max screen.
            for (index in 0 until videoContainer.childCount) {
                if (videoContainer.getChildAt(index) is PPTView) {
                    pptView = true
                    break
                }
            }
            videoContainer.removeAllViews()
            if (pptView && !routerViewModel.ppt.isClosingByExtCamera) {
                routerViewModel.ppt.switchToMaxScreen()
            }
            LPLogger.d(TAG, "addView mainContainer ,id:${switchable.getIdentity()}--type:${switchable.switchableType}")
            // In discuss mode the item is sent to the speak list instead, so `videoContainer`
            // stays empty.
            if (isInDiscussMode(routerViewModel)) {
                routerViewModel.switch2SpeakList.value = switchable
            } else {
                videoContainer.addView(switchable.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // A PPT fills the main area but never becomes `mainVideoItem`.
            if (switchable.switchableType == SwitchableType.MainItem) {
                routerViewModel.mainVideoItem = switchable
            }
            // A PPT always hides the placeholder. A main item shows it unless `hidePlaceholder`
            // says otherwise.
            placeholderContainer.visibility = if (switchable.switchableType == SwitchableType.MainItem && !hidePlaceholder()) View.VISIBLE else View.GONE
            return
        }
    }

    /**
     * Returns true only in discuss mode when the speak list count is unknown or non-zero. Example:
     * discuss mode with a count of 3 hides it, with a count of 0 shows it, and outside discuss
     * mode it is always shown.
     */
    private fun hidePlaceholder(): Boolean {
        if (isInDiscussMode(routerViewModel)){
            if (routerViewModel.speakListCount.value == null || routerViewModel.speakListCount.value != 0){
                return true
            }
        }
        return false
    }

    private fun isPresenter() = routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)

    /**
     * Set when local audio and video are attached, and cleared only in `showClassEnd`.
     */
    private var hasInitLocal = false

    /**
     * Removes the real main item, if there is one, and drops it as a lifecycle observer. Nothing
     * happens when the placeholder is main or `mainVideoItem` is null.
     */
    private fun resetViews() {

        val switchIsVisible = routerViewModel.mainVideoItem?.run {
            isPlaceholderItem
        } ?: false
        if (!switchIsVisible) {
            routerViewModel.mainVideoItem?.apply {
                removeSwitchable(this)
                if (this is LifecycleObserver) {
                    lifecycle.removeObserver(this)
                }
            }
        }
    }

    /**
     * Acts only when the room reports the class as not started, so a call during class leaves the
     * views untouched.
     */
    private fun showClassEnd() {
        if (!routerViewModel.liveRoom.isClassStarted) {
            showRemoteStatus(isLeave = false)
            resetViews()
            hasInitLocal = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showLocalStatus() {
        placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_camera_mute)
        placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_camera_closed)
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).apply {
            // An empty custom label falls back to the default hint string. Otherwise the label is
            // wrapped in parentheses and appended to the user's name, e.g. name "N" with label
            // "Host" gives "N(Host)".
            val tip = if (TextUtils.isEmpty(liveRoom.customizeTeacherLabel)) {
                getString(R.string.live_teacher_hint)
            } else {
                "(${liveRoom.customizeTeacherLabel})"
            }
            text = liveRoom.currentUser.name + tip
        }
        placeholderItem.view.visibility = View.VISIBLE
    }

    private fun showPresenterLeave() {
        // An empty presenter id means nobody presents and forces the leave card. Otherwise the
        // class-end path runs, which does nothing while the class is running.
        if (TextUtils.isEmpty(routerViewModel.liveRoom.speakQueueVM.presenter)) {
            showRemoteStatus(isLeave = true,forceLeave = true)
        } else {
            showClassEnd()
        }
    }

    /**
     * The icon depends only on whether this is a leave. The text depends on
     * `enableShowNewTipsClassEnd` and, when that is on, on whether the class has started. A null
     * `forceLeave` counts as false.
     */
    private fun showRemoteStatus(isLeave: Boolean, forceLeave: Boolean? = false) {
        if (!isLeave && forceLeave!= true) {
            placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_camera_mute)
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd){
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher_class_start)
                } else {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher)
                }
            }else{
                placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_camera_closed)
            }
        } else {
            placeholderItem.view.findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_leave)
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd){
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher_class_start)
                } else {
                    placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher)
                }
            }else {
                placeholderItem.view.findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher)
            }
        }
        // A teacher gets the custom teacher label or the default hint. An assistant gets the
        // custom assistant label or that same teacher hint string. Any other type shows the bare
        // name.
        val user = liveRoom.presenterUser?.run {
            val userTypeTip = when (type) {
                LPConstants.LPUserType.Teacher -> {
                    liveRoom.customizeTeacherLabel.takeIf { !it.isNullOrEmpty() }?.run { "($this)" } ?: context?.getString(R.string.live_teacher_hint)
                }
                else -> ""
            }
            val assistantTip = when (type) {
                LPConstants.LPUserType.Assistant -> {
                    liveRoom.customizeAssistantLabel.takeIf { !it.isNullOrEmpty() }?.run { "($this)" } ?: context?.getString(R.string.live_teacher_hint)
                }
                else -> ""
            }
            "${this.name}$userTypeTip$assistantTip"
        } ?: ""
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).apply {
            text = if (liveRoom.presenterUser == null) "" else user
        }
        placeholderItem.view.visibility = View.VISIBLE
        placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).visibility = View.VISIBLE
        // On leave, the name is cleared after the card is made visible, and the real main item is
        // removed through `resetViews`.
        if (isLeave) {
            placeholderItem.view.findViewById<TextView>(R.id.item_local_speaker_name).text = ""
            resetViews()
        }
    }

    /**
     * The placeholder is never removed. For other items, full screen is exited before the area is
     * rebuilt. If the main container is now empty, the removed item's own status decides the next
     * step; otherwise the PPT's status does.
     */
    open fun removeSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem){
            return
        }
        switchable.removeSwitchableFromParent()
        if (switchable.isInFullScreen()) {
            switchable.switchToFullScreen(false)
        }
        if (videoContainer.childCount==0){
            when (switchable.switchableStatus) {
                SwitchableStatus.MainVideo -> {
                    // The placeholder takes over the removed item's video in place and becomes the
                    // main item, then shows the leave or class-end card.
                    placeholderItem.replaceVideoSync(switchable)
                    routerViewModel.mainVideoItem = placeholderItem
                    showPresenterLeave()
                }
                SwitchableStatus.MaxScreen -> {
                    // The item was shown at max screen, so the PPT takes max screen back locally.
                    routerViewModel.ppt.switch2MaxScreenLocal()
                }
                else -> {
                    LPLogger.e(TAG, "removeSwitch error")
                }
            }
        }else{
            when (routerViewModel.ppt.pptStatus) {
                SwitchableStatus.MainVideo -> {
                    placeholderItem.replaceVideoSync(switchable)
                    routerViewModel.mainVideoItem = placeholderItem
                    showPresenterLeave()
                }
                SwitchableStatus.SpeakList -> {
                    if (switchable.switchableStatus == SwitchableStatus.MaxScreen) {
                        routerViewModel.ppt.switch2MaxScreenLocal()
                    }
                }
                else -> {
                    LPLogger.e(TAG, "removeSwitch error")
                }
            }
        }
        // Reset last, because both branches above read the status before it is cleared.
        switchable.switchableStatus = SwitchableStatus.None
    }

    companion object {
        fun newInstance() = BaseMainVideoFragment()
    }
}
