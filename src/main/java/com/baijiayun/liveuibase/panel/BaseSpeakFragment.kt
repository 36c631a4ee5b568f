/*
 * Runs the speaker list area of a live-class screen. It turns router view model events (remote
 * stream changes, presenter changes, local audio/video toggles, awards, class end, kick-out,
 * broadcast status) into changes to that list. ItemPositionHelper holds the speaker items and
 * answers each event with a list of ItemActions. takeItemActions then applies them: it adds views
 * to the subclass container through addSwitchable/addView, removes items through
 * itemOnRemove/removeSwitchable, or switches an item to max screen. The order of calls matters:
 * init zeroes speakListCount, observeActions listens for navigate-to-main, and only a true value
 * there runs initSuccess, which registers every other observer. The forever observers are detached
 * again in onDestroyView.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.livebase.context.LPConstants.MediaSourceType
import com.baijiayun.livebase.context.LPConstants.TemplateType
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper.ActionType
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper.ItemAction
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.isInDiscussMode
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel

/**
 * 上课展示区域的容器view由子类提供
 */
abstract class BaseSpeakFragment : BasePadFragment() {
    /**
     * Log tag shared by every LPLogger call in this fragment.
     */
    val TAG = "LPSpeakQueueViewModel"

    /**
     * Scoped to this fragment and built by the factory around routerViewModel; being lazy, it is
     * first created when navigateToMainObserver calls subscribe.
     */
    private val speakViewModel: SpeakViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { SpeakViewModel(routerViewModel) }).get(
                SpeakViewModel::class.java
        )
    }

    /**
     * Single owner of the speaker items and their order; every list mutation goes through it and
     * comes back as ItemActions for takeItemActions.
     */
    protected val positionHelper: ItemPositionHelper by lazy { ItemPositionHelper() }

    /**
     * Read only once, lazily, into container, so it must return the same view each time and be
     * ready before the first item is added.
     */
    abstract fun getSpeakContainer(): ViewGroup

    /**
     * Copied into each LocalItem by createLocalPlayableItem.
     */
    open fun forceKeepAlive() = false

    /**
     * Called on every addView, so each child gets its own params instance.
     */
    open fun getSpeakLayoutParams(): ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * Starts the count at zero so speakListCount observers see an empty list before any item
     * exists.
     */
    override fun init(view: View) {
        routerViewModel.speakListCount.value = 0
    }

    override fun observeActions() {
        super.observeActions()
        // A forever observer fires regardless of the fragment's lifecycle state; it is removed in
        // onDestroyView.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * Only a true value does anything: initSuccess wires all the room observers, then the speak
     * view model subscribes.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
                speakViewModel.subscribe()
            }
        }
    }

    /**
     * Forwards each remote media change, which can be null, to notifyRemotePlayableChange, where
     * null is ignored.
     */
    private val remotePlayableObserver by lazy {
        Observer<IMediaModel> {
            notifyRemotePlayableChange(it)
        }
    }

    /**
     * Forwards presenter changes as (userId, media) pairs; an empty userId means that nobody is
     * presenting.
     */
    private val presenterChangeObserver by lazy {
        Observer<Pair<String, IMediaModel>> {
            notifyPresenterChange(it)
        }
    }

    private val classEndObserver by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }

    /**
     * On kick-out, every speaker item that is a LifecycleObserver stops getting fragment lifecycle
     * callbacks; the items and their views stay in place.
     */
    private val kickOutObserver by lazy {
        Observer<Unit> {
            if (it == null) return@Observer
            positionHelper.getSpeakItems().forEach { item ->
                if (item is LifecycleObserver) {
                    lifecycle.removeObserver(item)
                }
            }
        }
    }

    /**
     * When screen sharing ends in the background, resets the stop state of the current user's own
     * list item, but only if that item is a LocalItem.
     */
    private val screenShareEndBackstageObserver by lazy {
        Observer<Unit> {
            if (it == null) {
                return@Observer
            }

            val item = positionHelper.getSpeakItemByIdentity(liveRoom.currentUser.userId)
            if (item is LocalItem) {
                item.resetOnStopState()
            }
        }
    }

    /**
     * Lazy because routerViewModel.liveRoom is only read once the room is in use.
     */
    private val liveRoom by lazy { routerViewModel.liveRoom }
    /**
     * Fixed on first use; every later add, remove and count goes through this same ViewGroup.
     */
    private val container by lazy { getSpeakContainer() }

    /**
     * Brings an item back from the main or max-screen area into the list at the position the
     * helper remembers. It re-adds the item only if it still has something to show: a LocalItem
     * needs attached local video; a RemoteItem needs audio, video or keep-alive; any other
     * switchable is always re-added.
     */
    private val switch2SpeakObserver by lazy {
        Observer<Switchable?> {
            // A null context means the fragment is detached, so no view work is done.
            if (it == null || context == null) {
                return@Observer
            }
            LPLogger.d(TAG, "switch2SpeakObserver:${it.identity},type:${it.switchableType}")
            // Detach first, because a view can have only one parent.
            removeSwitchableFromParent(it)
            val position = positionHelper.getItemSwitchBackPosition(it)
            when (it) {
                is LocalItem -> {
                    if (routerViewModel.liveRoom.recorder.isVideoAttached) {
                        addSwitchable(it, position)
                    }
                }
                is RemoteItem -> {
                    if (it.hasAudio() || it.hasVideo() || it.isKeepAlive) {
                        addSwitchable(it, position)
                    }
                }
                else -> {
                    addSwitchable(it, position)
                }
            }
        }
    }

    /**
     * (videoAttached, audioAttached) saved when a broadcast starts, and null while none is pending
     * restore.
     */
    private var beforeAVStatus: Pair<Boolean, Boolean>? = null

    /**
     * When broadcast turns on for a teacher or assistant, this saves the local state and switches
     * both off; otherwise it restores the saved state once. Example: video on and audio off saves
     * (true, false); when the broadcast ends, video is turned back on, audio stays off, and the
     * pair is cleared.
     */
    private val broadcastStatusObserver by lazy {
        Observer<Boolean> {
            if (it && routerViewModel.liveRoom.isTeacherOrAssistant) {
                beforeAVStatus = routerViewModel.liveRoom.recorder.isVideoAttached to
                        routerViewModel.liveRoom.recorder.isAudioAttached
                notifyLocalPlayableChange(isAudioOn = false, isVideoOn = false)
            } else {
                // A false value with nothing saved, such as for a student, leaves local media
                // untouched.
                if (beforeAVStatus == null) {
                    return@Observer
                }
                notifyLocalPlayableChange(isVideoOn = beforeAVStatus!!.first, isAudioOn = beforeAVStatus!!.second)
                beforeAVStatus = null
            }
        }
    }

    /**
     * MainItem switchables outside discuss mode take the main slot through replaceVideoSync
     * against routerViewModel.mainVideoItem; everything else goes into the list container.
     * speakListCount counts only container children, so the main item is never included.
     */
    open fun addSwitchable(switchable: Switchable, index: Int = -1, checkPresenter: Boolean = false) {
        LPLogger.d(TAG, "add id:${switchable.identity}--type:${switchable.switchableType}")
        if (switchable.switchableType == SwitchableType.MainItem && !isInDiscussMode(routerViewModel)) {
            // A placeholder in the main slot is told it is being removed before the real item
            // replaces it.
            if (routerViewModel.mainVideoItem != null && routerViewModel.mainVideoItem?.isPlaceholderItem() == true) {
                (routerViewModel.mainVideoItem as PlaceholderItem).onRemove()
            }

            // checkPresenter is true only for actions from remote-playable and presenter changes.
            // If the current user holds the main slot and the partner config allows it, their
            // local audio and video are detached before being replaced.
            if (checkPresenter && routerViewModel.liveRoom.partnerConfig.enableAutoCloseOldPresenterMedia) {
                if (TextUtils.equals(
                                routerViewModel.mainVideoItem?.identity,
                                routerViewModel.liveRoom.currentUser.userId
                        )
                ) {
                    detachLocalAVideo()
                }
            }
            switchable.replaceVideoSync(routerViewModel.mainVideoItem)
        } else {
            addView(switchable.view, index, switchable)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * 添加view的流程
     *
     * @param child 要添加的view
     * @param index 显示位置
     */
    open fun addView(child: View, index: Int = -1, switchable: Switchable) {
        LPLogger.d(
                TAG,
                "addView speakContainer:${switchable.switchableType}---${switchable.switchableStatus}---${switchable.identity}"
        )
        if (index == -1) {
            container.addView(child, getSpeakLayoutParams())
        } else {
            // While the PPT is in main video or closed by the external camera, the requested index
            // is shifted down by one. Example: index 3 with PPT in main video gives 2; with only
            // one child the view is then added at position 1, the end.
            var oldPosition = index
            if (routerViewModel.ppt.pptStatus == SwitchableStatus.MainVideo || routerViewModel.ppt.closeByExtCamera) {
                oldPosition--
            }
            // Clamping keeps the index within range; a result of -1, from index 0 with the shift
            // applied, makes ViewGroup.addView append.
            val position =
                    if (container.childCount < oldPosition) container.childCount else oldPosition
            container.addView(child, position, getSpeakLayoutParams())
        }
    }

    /**
     * The item learns it is being removed first, and a RemoteItem also learns whether this is a
     * CLEAR. The lifecycle observer is dropped only if the helper no longer lists the item. Last,
     * its view is removed from wherever it is shown.
     */
    private fun itemOnRemove(action: ItemAction, isClear: Boolean) {
        if (action.speakItem is LocalItem) {
            (action.speakItem as LocalItem).onRemove()
        } else if (action.speakItem is RemoteItem) {
            (action.speakItem as RemoteItem).onRemove(isClear)
        }

        if (action.speakItem is LifecycleObserver) {
            // An item the helper still tracks keeps getting lifecycle events, so moving it does
            // not stop its playback lifecycle.
            if (!positionHelper.getSpeakItems().contains(action.speakItem)) {
                lifecycle.removeObserver(action.speakItem as LifecycleObserver)
            }
        }
        // Assumes every speakItem in an action is also a Switchable.
        removeSwitchable(action.speakItem as Switchable)
    }

    /**
     * 从列表中移除，不在列表中时从主窗口移除
     *
     * @param switchable 待移除的item
     */
    open fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "remove id:${switchable.identity}")
        if (container.indexOfChild(switchable.view) == -1) { //先从列表移除，没有找到，移除主窗口
            // 移除前先从父组件中去除，防止出现空白item。 PlaceholderItem
            removeSwitchableFromParent(switchable)
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
        }
        // Recounted after either path so the list size stays in step with the container.
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * 发生了用户列表更改，通知切换台上麦
     *
     * @param mediaModel 远端流
     */
    open fun notifyRemotePlayableChange(mediaModel: IMediaModel?) {
        if (mediaModel == null) {
            return
        }
        var identity = mediaModel.user.userId
        // Warm-up video is ignored while pre-class preview is enabled.
        if (mediaModel.isWarmingUpVideo && enableVideoPreviewBeforeClass(routerViewModel)) {
            return
        }
        // Mixed streams skip all source-type handling and keep the plain userId as their identity.
        if (!mediaModel.isMixedStream) {
            val isSwitchableMediaCategoryType: Boolean =
                    mediaModel.mediaSourceType === MediaSourceType.ExtCamera || mediaModel.mediaSourceType === MediaSourceType.ExtScreenShare || mediaModel.mediaSourceType === MediaSourceType.ExtMedia
            //区分外接摄像头，将identity设为userId+"_1"
            if (isSwitchableMediaCategoryType) {
                // Example: user "123" sharing through an external camera gets the identity
                // "123_1", so that item is kept apart from the same user's main camera item.
                identity = mediaModel.user.userId + "_1"
            }
            // Only a teacher in the double-camera template, with PPT not allowed alongside the
            // assist camera, has external streams take the PPT's place.
            val needClosePpt =
                    routerViewModel.liveRoom.templateType === TemplateType.DOUBLE_CAMERA
                            && !routerViewModel.liveRoom.partnerConfig.enableShowPPTWithAssistCameraOn
                            && mediaModel.user.type === LPUserType.Teacher

            // Subclasses can turn this route off through supportExtMedia.
            val isExtMedia = supportExtMedia() && needClosePpt && isSwitchableMediaCategoryType
            var extendVideo: Switchable? = null
            // Audio-only handling applies only to Media and ExtMedia sources whose video is off.
            if (!mediaModel.isVideoOn
                    && (mediaModel.mediaSourceType === MediaSourceType.ExtMedia || mediaModel.mediaSourceType === MediaSourceType.Media)
            ) {
                // With audio on, no list item is kept for this stream. A matching external item
                // makes the PPT stop closing; a matching list item is removed. Then only the audio
                // is played and its media id is recorded.
                if (mediaModel.isAudioOn) {
                    var playSequence = false
                    if (isExtMedia) {
                        extendVideo = routerViewModel.extCameraData.value?.second
                        if (extendVideo is RemoteItem && extendVideo.identity == identity &&
                                extendVideo.mediaSourceType == mediaModel.mediaSourceType
                        ) {
                            playSequence = true
                        }
                        // Passes false because the audio is played through playAudio below rather
                        // than through the item.
                        if (playSequence && routerViewModel.ppt.isClosingByExtCamera) {
                            handleExtMedia(mediaModel, false)
                        }
                    } else {
                        val speakItem = positionHelper.getSpeakItemByIdentity(identity)
                        if (speakItem != null) {
                            if (speakItem is RemoteItem && speakItem.identity == identity &&
                                    speakItem.mediaSourceType == mediaModel.mediaSourceType
                            ) {
                                takeItemActions(positionHelper.removeSpeakItem(speakItem), false)
                            }
                        }
                    }
                    routerViewModel.liveRoom.player.playAudio(mediaModel.mediaId)
                    audioMediaId = mediaModel.mediaId
                    return
                } else {
                    // With audio and video both off, the player is closed only for the stream last
                    // played as audio-only.
                    if (mediaModel.mediaId == audioMediaId) {
                        routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
                    }
                }
            }
            // From here external streams never reach the list; handleExtMedia swaps them with the
            // PPT.
            if (isExtMedia) {
                handleExtMedia(mediaModel)
                return
            }
        }
        val item = positionHelper.getSpeakItemByIdentity(identity)
        LPLogger.d(
                TAG,
                "remotePlayable identity=" + identity + ", item is null, " + (item == null) + ", "
                        + mediaModel.user.name + "--" + mediaModel.mediaId + "--" + mediaModel.isVideoOn + "--" + mediaModel.isAudioOn
        )
        // Null before the room is initialized, in which case nothing happens.
        val remoteItem = (item ?: createRemotePlayableItem(mediaModel)) as RemoteItem?
        remoteItem?.let {
            it.setMediaModel(mediaModel)
            it.refreshPlayable()
            // 用户手动关闭过视频的item不再处理，除非音视频都已关闭
            val userIsClose = !it.hasAudio() && !it.hasVideo()
            // An item whose video the user closed is left alone unless it now has neither audio
            // nor video, so that it can still be removed.
            if (!it.isVideoClosedByUser() || userIsClose) {
                takeItemActions(positionHelper.processItemActions(it), true)
            }
        }
    }

    /**
     * 关闭远端视频
     */
    private fun closeRemoteVideo(item: RemoteItem) {
        // The helper turns a user's close into actions; checkPresenter is false because no main
        // item is replaced for a presenter.
        val action = positionHelper.processUserCloseAction(item)
        takeItemActions(action, false)
    }

    /**
     * Only one external item exists at a time, kept in extCameraData as (userId, item). The same
     * user reuses it; another user detaches the old one and gets a new item in MaxScreen status.
     * With video on, the PPT is closed and synced with the item unless it already was. With video
     * off, the PPT flags are reset, the PPT is synced back and the item is detached.
     */
    private fun handleExtMedia(
            mediaModel: IMediaModel,
            shouldRefreshPayable: Boolean = true
    ) {
        val ppt: PadPPTView = routerViewModel.ppt
        var extendVideo: Switchable?
        if (mediaModel.user.userId == routerViewModel.extCameraData.value?.first) {
            extendVideo = routerViewModel.extCameraData.value?.second
        } else {
            routerViewModel.extCameraData.value?.second?.let {
                removeSwitchableFromParent(it)
            }
            extendVideo = createRemotePlayableItem(mediaModel)!!
            extendVideo.setSwitchableStatus(SwitchableStatus.MaxScreen)
            routerViewModel.extCameraData.value = Pair(mediaModel.user.userId, extendVideo)
        }
        val remoteItem = extendVideo as RemoteItem
        if (mediaModel.isVideoOn) {
            if (!ppt.closeByExtCamera) {
                remoteItem.setVideoCloseByUser(false)
                ppt.isClosingByExtCamera = true
                remoteItem.syncPPTExtCamera(ppt)
                ppt.closePPTbyExtCamera()
            }
        } else {
            if (!ppt.closeByExtCamera) {
                ppt.closePPTbyExtCamera() //标记由外接摄像头引起ppt关闭
            }
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            ppt.syncPPTExtCamera(extendVideo)
            removeSwitchableFromParent(extendVideo)
        }
        // 放在switchable逻辑代码之后
        if (shouldRefreshPayable) {
            remoteItem.setMediaModel(mediaModel)
            remoteItem.refreshPlayable()
        }
    }

    /**
     * Same PPT restore as the video-off branch of handleExtMedia, and in addition the external
     * item stops streaming.
     */
    private fun closeExtMedia() {
        routerViewModel.extCameraData.value?.second?.let {
            val ppt = routerViewModel.ppt
            if (!ppt.closeByExtCamera) {
                ppt.closePPTbyExtCamera()
            }
            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false
            ppt.syncPPTExtCamera(it)
            removeSwitchableFromParent(it)
            if (it is RemoteItem) {
                it.stopStreaming()
            }
        }
    }

    /**
     * Returning false lets external streams go into the speaker list like any other remote stream.
     */
    open fun supportExtMedia(): Boolean {
        return true
    }

    /**
     * Looks up the current user directly and other users through the online user list; null if the
     * number is not found.
     */
    open fun getUser(userNumber: String): IUserModel? {
        return if (liveRoom.currentUser.number == userNumber) liveRoom.currentUser else
            liveRoom.onlineUserVM.getUserByNumber(userNumber)
    }

    /**
     * 远端流发生变化，创建远端流对象
     *
     * @param item 远端流参数
     * @return 处理后的远端流对象
     */
    private fun createRemotePlayableItem(item: IMediaModel): RemoteItem? {
        return if (routerViewModel.isLiveRoomInitialized) {
            val remoteItem =
                    RemoteItem(container, item, routerViewModel)
            remoteItem.notifyAwardChange(getAwardCount(item.user.number))
            lifecycle.addObserver(remoteItem)
            remoteItem
        } else null
    }

    private fun getAwardCount(number: String): Int {
        // A user with no award record counts as 0.
        val lpAwardUserInfo = routerViewModel.awardRecord[number]
        return lpAwardUserInfo?.count ?: 0
    }

    /**
     * 发生ppt切换，通知切换台改变
     */
    open fun notifyPresenterChange(pair: Pair<String, IMediaModel>?) {
        if (pair == null) {
            return
        }
        val userId = pair.first
        var actions: List<ItemAction>? = null
        var switchable: SpeakItem? = null
        if (TextUtils.isEmpty(userId)) {
            // 没人在演示课件了
            actions = positionHelper.processPresenterChangeItemActions(switchable)
            if (routerViewModel.ppt.closeByExtCamera && null != routerViewModel.extCameraData.value?.second && !routerViewModel.extCameraData.value?.first.isNullOrEmpty()) {
                closeExtMedia()
            }
        } else {
            // 有人演示课件
            val item = positionHelper.getSpeakItemByIdentity(userId)
            when {
                item == null && routerViewModel.liveRoom.currentUser.userId != userId -> {
                    switchable = createRemotePlayableItem(pair.second)
                    actions = positionHelper.processPresenterChangeItemActions(switchable)
                }
                // The current user as presenter with no list item uses the inactive-local action
                // path, and the new item is refreshed after the actions are computed.
                item == null && routerViewModel.liveRoom.currentUser.userId == userId -> {
                    val localItem = createLocalPlayableItem()
                    if (localItem != null) {
                        actions = positionHelper.processUnActiveLocalPresenterItemActions(localItem)
                        localItem.refreshPlayable()
                    }
                }
                else -> {
                    switchable = item
                    actions = positionHelper.processPresenterChangeItemActions(switchable)
                }
            }
        }

        actions?.let {
            takeItemActions(it, true)
        }
    }

    /**
     * Null before the room is initialized; otherwise carries the award count and the keep-alive
     * setting, and is tied to the fragment lifecycle.
     */
    protected fun createLocalPlayableItem(): LocalItem? {
        LPLogger.d(TAG, "createLocalPlayableItem")
        return if (routerViewModel.isLiveRoomInitialized) {
            val switchable = LocalItem(container, routerViewModel)
            switchable.notifyAwardChange(getAwardCount(liveRoom.currentUser.number))
            switchable.setForceKeepAlive(forceKeepAlive())
            lifecycle.addObserver(switchable)
            switchable
        } else null
    }

    /**
     * 进入房间成功后注册各项监听
     */
    open fun initSuccess() {
        positionHelper.setRouterListener(routerViewModel)
        routerViewModel.notifyRemotePlayableChanged.observeForever(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.observeForever(presenterChangeObserver)

        // true attaches local video, false detaches it, and null is ignored.
        routerViewModel.actionAttachLocalVideo.observe(this, {
            if (it != null) {
                if (it) {
                    attachLocalVideo()
                } else {
                    detachLocalVideo()
                }
            }
        })

        routerViewModel.actionAttachLocalAVideo.observe(this, {
            if (it != null) {
                if (it) {
                    attachLocalAVideo()
                } else {
                    detachLocalAVideo()
                }
            }
        })

        routerViewModel.notifyLocalPlayableChanged.observe(this, {
            if (it != null) {
                notifyLocalPlayableChange(it.first, it.second)
            }
        })

        routerViewModel.notifyLocalVideoChanged.observe(this, {
            if (it != null) {
                notifyLocalPlayableChange(it)
            }
        })

        // Any non-null value, false included, attaches local audio.
        routerViewModel.actionAttachLocalAudio.observe(this, {
            if (it != null) {
                attachLocalAudio()
            }
        })

        routerViewModel.switch2SpeakList.observeForever(switch2SpeakObserver)
        // After a non-speak item goes to max screen, the list count is refreshed.
        routerViewModel.switch2MaxScreen.observe(this, {
            if (it == null) return@observe

            if (it.switchableType !== SwitchableType.SpeakItem) {
                routerViewModel.speakListCount.value = container.childCount
            }
            return@observe
        })

        routerViewModel.notifyCloseRemoteVideo.observe(this, {
            if (it != null) {
                closeRemoteVideo(it)
            }
        })

        // Cached award records only refresh the counts of users on stage. A live award updates the
        // on-stage count, then passes filters before posting action2Award for a toast.
        routerViewModel.notifyAward.observe(this, {
            if (it == null) return@observe

            //缓存的奖励记录，逐条刷新讲台上对应用户的奖励数
            if (it.isFromCache && it.value.recordAward != null) {
                val recordAward = it.value.recordAward
                for ((key, value) in recordAward.entries) {
                    val item = positionHelper.getPlayableItemByUserNumber(key)
                    if (item != null) { //找得到，显示在手上
                        item.notifyAwardChange(value.count)
                    }
                }
                return@observe
            }


            //否则裸发效果的特殊处理
            if (it.value.to == "-1") return@observe
            //  接下来就是一条效果
            val playableItem = positionHelper.getPlayableItemByUserNumber(it.value.to)
            val awardUserInfo = if (it.value.recordAward != null
            ) it.value.recordAward[it.value.to] else null
            // With the user not on stage, the filters run in turn: an unknown user when the
            // current user is teacher or assistant; a user from another group when only own-group
            // publishing is allowed; another person's award when showing others' awards is off.
            if (playableItem == null) { //找不到讲台上
                //找不到该用户且自己是老师或助教时不提示
                val user = getUser(it.value.to)
                if (user == null && routerViewModel.liveRoom.isTeacherOrAssistant) {
                    return@observe
                }
                //只允许同组用户发布时，非同组用户不提示
                if ((user == null || user.group != routerViewModel.liveRoom.currentUser.group) && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                    return@observe
                }

                //不展示他人奖励时，只提示自己的
                if (!routerViewModel.liveRoom.partnerConfig.enableShowOthersAward && it.value.to != routerViewModel.liveRoom.currentUser.number) {
                    return@observe
                }

                //剩下来的就是发toast去吧
                val data = Pair(
                        getEncodePhoneNumber(user?.name ?: awardUserInfo?.name ?: ""),
                        it
                )
                routerViewModel.action2Award.value = data
            } else {
                // The count is updated even when the filters below suppress the toast.
                playableItem.notifyAwardChange(awardUserInfo?.count ?: 0)
                val user = playableItem.getUser()
                //只允许同组用户发布时，非同组用户不提示
                if ((user == null || user.group != routerViewModel.liveRoom.currentUser.group) && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                    return@observe
                }

                //不展示他人奖励时，只提示自己的
                if (!routerViewModel.liveRoom.partnerConfig.enableShowOthersAward && it.value.to != routerViewModel.liveRoom.currentUser.number) {
                    return@observe
                }
                routerViewModel.action2Award.value =
                        Pair(getEncodePhoneNumber(playableItem.getUser().name), it)
                // show toast
            }
            // Gives the lambda a Unit result on every path.
            Unit
        })

        // Only while mix mode is on, refreshes the name and type shown on the item with identity
        // "-1", and only if that item is a RemoteItem.
        routerViewModel.notifyMixModePresenterChange.observe(this, {
            if (it == null) return@observe

            if (!routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
                return@observe
            }
            val mixingItem = positionHelper.getSpeakItemByIdentity("-1")
            if (mixingItem !is RemoteItem) {
                return@observe
            }
            if (it.name != null) {
                mixingItem.refreshUserName(it.name, it.type)
            }
        })

        // These four forever observers are removed again in onDestroyView.
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.kickOut.observeForever(kickOutObserver)
        routerViewModel.screenShareEndBackstage.observeForever(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.observeForever(broadcastStatusObserver)
    }

    /**
     * Finds the current user's item and creates one only if video or audio is on. Audio comes from
     * the argument or, when that is null, from the recorder. Example: video off, audio null and
     * recorder audio attached creates an item with video streaming off and calls the no-argument
     * refreshPlayable.
     */
    open fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean? = null) {
        var item =
                positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val isAudio = isAudioOn ?: liveRoom.recorder.isAudioAttached
        if (item == null && (isVideoOn || isAudio)) {
            item = createLocalPlayableItem()
        }
        if (item != null && item is LocalItem) {
            item.setShouldStreamVideo(isVideoOn)
            if (isAudioOn == null) {
                item.refreshPlayable()
            } else {
                item.refreshPlayable(isVideoOn, isAudio)
            }
            takeItemActions(positionHelper.processItemActions(item), false)
        }
    }

    /**
     * Media id of the last remote stream played audio-only; it is compared when that stream's
     * audio and video both turn off.
     */
    private var audioMediaId: String = ""

    /**
     * Removes every forever observer registered in observeActions and initSuccess, then clears the
     * fragment's root view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.kickOut.removeObserver(kickOutObserver)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.notifyRemotePlayableChanged.removeObserver(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.removeObserver(presenterChangeObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.switch2SpeakList.removeObserver(switch2SpeakObserver)
        routerViewModel.screenShareEndBackstage.removeObserver(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.removeObserver(broadcastStatusObserver)
        (view as ViewGroup).removeAllViews()
    }

    /**
     * 下课，界面置空
     */
    open fun showClassEnd() {
        positionHelper.removeAllItem()
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }

    /**
     * 处理ItemAction，item的指定动作
     *
     * @param actions 子视图的动作list
     * @param checkPresenter 添加到主讲位置时是否检查并关闭旧主讲的本地音视频
     */
    open fun takeItemActions(actions: List<ItemAction>?, checkPresenter: Boolean = false) {
        LPLogger.d(TAG, "takeItemActions:" + actions?.size)
        actions?.forEach {
            when (it.action) {
                ActionType.ADD -> {
                    val item = it.speakItem as Switchable
                    // Detaching first lets an item already shown elsewhere move without a
                    // second-parent error.
                    removeSwitchableFromParent(item)
                    addSwitchable(item, it.value, checkPresenter)
                }
                ActionType.REMOVE -> {
                    itemOnRemove(it, false)
                }
                ActionType.CLEAR -> {
                    itemOnRemove(it, true)
                }
                ActionType.FULLSCREEN -> {
                    (it.speakItem as Switchable).switchToMaxScreen()
                }
                else -> {
                }
            }
        }
    }
}
