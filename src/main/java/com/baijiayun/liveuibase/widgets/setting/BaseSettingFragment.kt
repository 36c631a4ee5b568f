package com.baijiayun.liveuibase.widgets.setting

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.query.QueryPlus
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.showToastMessage
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * A page of the settings window: its layout (views found through `$`) set up by init, with the
 * room's RouterViewModel given before it shows; the room's settings it reads and changes.
 */
abstract class BaseSettingFragment : Fragment() {
    protected lateinit var `$`: QueryPlus
    private var viewModel: RouterViewModel? = null
    private var lastSwitchTime = 0L

    protected val routerViewModel: RouterViewModel
        get() = viewModel!!

    fun setRouterViewModel(routerViewModel: RouterViewModel?) {
        viewModel = routerViewModel
    }

    abstract fun getLayoutId(): Int

    open fun init(savedInstanceState: Bundle?) {
    }

    /** The page's view is gone: its subscriptions end. */
    abstract fun dispose()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        `$` = QueryPlus.with(view)
        init(savedInstanceState)
    }

    override fun onDestroyView() {
        dispose()
        super.onDestroyView()
    }

    protected val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    protected val webrtcType get() = routerViewModel.liveRoom.roomInfo.webrtcType
    protected val isClassStart get() = routerViewModel.liveRoom.isClassStarted
    protected val isTeacherOrAssistant get() = routerViewModel.liveRoom.isTeacherOrAssistant
    protected val isAudioAttached get() = routerViewModel.liveRoom.recorder.isAudioAttached
    protected val partnerConfig get() = routerViewModel.liveRoom.partnerConfig
    protected val templateType get() = routerViewModel.liveRoom.templateType
    protected val roomType get() = routerViewModel.liveRoom.roomInfo.roomType

    /** The student is speaking (the raised hand was accepted). */
    protected fun isStudentSpeakApply() = routerViewModel.speakApplyStatus.value == 2

    protected fun showToastMessage(message: String) {
        activity?.showToastMessage(message)
    }

    /** A switch turned too soon after the last (within a second) is refused, with the message. */
    protected fun checkClickable(message: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastSwitchTime != 0L && now - lastSwitchTime < 1000) {
            showToastMessage(message)
            return false
        }
        lastSwitchTime = now
        return true
    }

    protected fun isMusicModeOn() = routerViewModel.liveRoom.recorder.isMusicModeOn

    protected fun changeMusicMode(on: Boolean) {
        routerViewModel.liveRoom.recorder.isMusicModeOn = on
    }

    /** The handwriting boards seen lately. */
    protected fun showBleDialog() {
        val devices = routerViewModel.liveRoom.zxybvm.recentBleDevices
        val builder = ThemeMaterialDialogBuilder(requireContext()).title(getString(R.string.bjy_base_setting_bluetooth))
            .positiveText(getString(R.string.live_confirm)).onPositive { dialog, _ -> dialog.dismiss() }
        if (devices.isEmpty()) {
            builder.content(getString(R.string.bjy_base_setting_bluetooth_none))
        } else {
            builder.items(devices.map { it.name })
        }
        builder.build().show()
    }

    /** Students may not turn the PPT's pages. */
    protected val studentSwitchPPTState get() = routerViewModel.liveRoom.studentSwitchPPTState

    /** 开 (index 0): students may turn the PPT's pages. */
    protected fun switchChangePPTEnable(index: Int) {
        routerViewModel.liveRoom.requestStudentSwitchPPT(index != 0)
    }

    protected fun setRemarksEnable(enable: Boolean) {
        routerViewModel.ppt.isRemarksEnable = enable
    }

    protected val forbidRaiseHandStatus get() = routerViewModel.liveRoom.forbidRaiseHandStatus
    protected val forbidStatus get() = routerViewModel.liveRoom.chatVM.forbidAllChatStatus
    protected val forbidAllAudioStatus get() = routerViewModel.liveRoom.forbidAllAudioStatus
    protected val horizontalMirrorModeSet: Set<String> get() = routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet
    protected val verticalMirrorModeSet: Set<String> get() = routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet

    protected fun switchForbidRaiseHand() {
        routerViewModel.liveRoom.requestForbidRaiseHand(!forbidRaiseHandStatus)
    }

    /** Forbids or allows the room's chat; false when the user may not. */
    protected fun switchForbidStatus(): Boolean {
        if (!isTeacherOrAssistant) return false
        routerViewModel.liveRoom.chatVM.requestForbidAllChat(!forbidStatus)
        return true
    }

    protected fun switchForbidAllAudio(forbid: Boolean) {
        routerViewModel.liveRoom.requestForbidAllAudio(forbid)
    }

    protected fun switchAllHorizonMirrorMode(on: Boolean) {
        routerViewModel.liveRoom.speakQueueVM.requestMirrorModeAllSwitch(if (on) 1 else 0, if (verticalMirrorModeSet.isEmpty()) 0 else 1)
    }

    protected fun switchAllVerticalMirrorMode(on: Boolean) {
        routerViewModel.liveRoom.speakQueueVM.requestMirrorModeAllSwitch(if (horizontalMirrorModeSet.isEmpty()) 0 else 1, if (on) 1 else 0)
    }
}
