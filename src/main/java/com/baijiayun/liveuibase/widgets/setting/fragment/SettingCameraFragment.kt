package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.getDefinitionString
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

/**
 * The camera: on or off, and its definition (one choice for each the room allows).
 */
class SettingCameraFragment : BaseSettingFragment() {

    override fun getLayoutId() = R.layout.bjy_base_layout_setting_camera

    override fun init(savedInstanceState: Bundle?) {
        val recorder = routerViewModel.liveRoom.recorder
        val cameraSwitch = `$`.id(R.id.bjy_base_setting_camera_switch).view() as SettingSwitch
        cameraSwitch.setCheckedStatus(recorder.isVideoAttached)
        cameraSwitch.setOnCheckedChangeListener { _, index -> routerViewModel.actionAttachLocalVideo.value = index == 0 }
        val definitions = `$`.id(R.id.bjy_base_setting_definition_group).view() as RadioGroup
        getResolutionList(routerViewModel.liveRoom).forEach { definition ->
            val button = RadioButton(context)
            button.text = getDefinitionString(requireContext(), definition)
            definitions.addView(button)
            button.isChecked = definition == recorder.videoDefinition
            button.setOnClickListener { recorder.setCaptureVideoDefinition(definition) }
        }
    }

    override fun dispose() {
    }
}
