package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * Beauty (skin smoothing) of the camera's picture. In the room it works on the camera being sent,
 * so it waits for the camera; in the preview before entering it always may be set.
 */
class SettingBeautyFragment : BaseSettingFragment() {

    override fun getLayoutId() = R.layout.bjy_base_layout_setting_beauty

    override fun init(savedInstanceState: Bundle?) {
        val recorder = routerViewModel.liveRoom.recorder
        val beautySwitch = `$`.id(R.id.bjy_base_setting_beauty_switch).view() as SettingSwitch
        beautySwitch.setCheckedStatus(recorder.beautyLevel > 0)
        beautySwitch.isEnabled = arguments?.getBoolean(ARG_PREVIEW) == true || recorder.isVideoAttached
        beautySwitch.setOnCheckedChangeListener { _, index -> recorder.beautyLevel = if (index == 0) DEFAULT_LEVEL else 0 }
    }

    override fun dispose() {
    }

    companion object {
        private const val ARG_PREVIEW = "isPreview"
        private const val DEFAULT_LEVEL = 5

        fun newInstance(isPreview: Boolean = false) = SettingBeautyFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_PREVIEW, isPreview) }
        }
    }
}
