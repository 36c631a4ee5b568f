package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingMicFragment : BaseSettingFragment() {

    private var subscriptionOfMic: Disposable? = null

    private fun attachLocalAudio() {
        routerViewModel.actionAttachLocalAudio.value = true
    }

    private fun changeMic() {
        routerViewModel.liveRoom.run {
            recorder.run {
                when (currentUser.type) {
                    LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant -> {
                        publish()
                        if (isAudioAttached) detachAudio() else attachLocalAudio()
                    }
                    LPConstants.LPUserType.Student ->
                        if (!isStudentSpeakApply() || roomInfo.roomType != LPConstants.LPRoomType.Multi) {
                            if (isAudioAttached) detachAudio() else attachLocalAudio()
                        }
                    LPConstants.LPUserType.Visitor -> {
                        showVisitorFail()
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    private fun initMicContainer() {
        `$`.clearRefCache()
        if (isClassStart && !routerViewModel.liveRoom.isBroadcasting) {
            setMicEnable(true)
            setAudioEnable(true)
        } else {
            setMicEnable(false)
            setAudioEnable(false)
        }
        showMic(isAudioAttached)
        showAudio(LiveSDK.isAudioBackOpen)
        if (isTeacherOrAssistant.not()) {
            showStudentsHandsUp(isStudentSpeakApply() && !routerViewModel.liveRoom.isBroadcasting)
        }
        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, _ ->
            changeMic()
        }
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setOnCheckedChangeListener{ _, _ ->
            LiveSDK.isAudioBackOpen = !LiveSDK.isAudioBackOpen
            showAudio(LiveSDK.isAudioBackOpen)
        }
        subscriptionOfMic = routerViewModel.liveRoom.recorder.observableOfMicOn
            .observeOn(AndroidSchedulers.mainThread()).subscribe { showMic(it) }
    }

    private fun setAudioEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).enable(isEnable)
    }

    private fun setMicEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).enable(isEnable)
    }

    private fun showAudio(isAudioBackOpen: Boolean) {
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setCheckedStatus(isAudioBackOpen)
    }

    private fun showMic(isAudioAttached: Boolean) {
        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setCheckedStatus(isAudioAttached)
    }

    private fun showStudentsHandsUp(isEnable: Boolean) {
        setMicEnable(isEnable)
    }

    private fun showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail))
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfMic)
    }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_mic

    override fun init(savedInstanceState: Bundle?) {
        initMicContainer()
    }
}
