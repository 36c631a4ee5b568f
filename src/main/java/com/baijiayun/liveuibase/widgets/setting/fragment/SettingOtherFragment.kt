package com.baijiayun.liveuibase.widgets.setting.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import b.c_2
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPBleDevice
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

class SettingOtherFragment : BaseSettingFragment() {

    private var musicModeChangeListener: MusicModeChangeListener? = null

    internal val requestBluetoothCode = 1001

    private fun getConnectedDevice(): c_2? = routerViewModel.liveRoom.zxybvm.connectedDevice

    private fun getRecentBleDevices(): List<LPBleDevice> =
            routerViewModel.liveRoom.zxybvm.recentBleDevices

    @SuppressLint("MissingPermission")
    private fun initOtherContainer() {
        `$`.clearRefCache()
        if (partnerConfig.liveEnableUseHandWritingBoard && !routerViewModel.isLiveEE()) {
            setWritingBoardVisible(View.VISIBLE)
            val recentBleDevices = getRecentBleDevices()
            if (recentBleDevices.isNotEmpty()) {
                `$`.id(R.id.bjy_base_setting_connected_device_tv).text(recentBleDevices[0].name)

                if (getConnectedDevice() == null) {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray)
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(
                            ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE)
                }
            } else {
                `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
            }
            `$`.id(R.id.bjy_base_setting_connect_tv).view().isSelected = true
            `$`.id(R.id.bjy_base_setting_connect_tv).enable(true)

            `$`.id(R.id.bjy_base_setting_connect_tv).clicked {
                if (Build.VERSION.SDK_INT >= 33) {
                    BluetoothAdapter.getDefaultAdapter()?.run {
                        if (!isEnabled) {
                            AppPermissions.newPermissions(activity).request(Manifest.permission.BLUETOOTH_CONNECT).subscribe { granted ->
                                // 授权后请求打开蓝牙，结果在 onActivityResult 中处理
                                if (granted) {
                                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestBluetoothCode)
                                }
                            }
                        } else {
                            showBleDialog()
                        }
                    }
                } else {
                    showBleDialog()
                }
            }

        } else {
            setWritingBoardVisible(View.GONE)
        }


        setMusicModeVisible(View.VISIBLE)
        `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(View.GONE)
        (`$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch).setCheckedStatus(isMusicModeOn())
        (`$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, checkIndex ->
            if (isMusicModeOn() && checkIndex == 0 || !isMusicModeOn() && checkIndex == 1) return@setOnCheckedChangeListener
            if (checkClickable(requireContext().getString(R.string.bjy_base_frequent_music_mode))) {
                changeMusicMode(checkIndex == 0)
                musicModeChangeListener?.onMusicModeChange(isMusicModeOn())
            } else {
                (`$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch).setCheckedStatus(isMusicModeOn(), false)
            }
        }
    }

    private fun setMusicModeVisible(curVisible: Int) {
        `$`.id(R.id.bjy_base_setting_music_mode_text).visibility(curVisible)
        `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(curVisible)
        `$`.id(R.id.bjy_base_setting_music_mode_switch).visibility(curVisible)
    }

    private fun setWritingBoardVisible(curVisible: Int) {
        `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(curVisible)
        `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(curVisible)
        `$`.id(R.id.bjy_base_setting_bluetooth_text).visibility(
                if (isPortrait) View.GONE else curVisible
        )
        `$`.id(R.id.bjy_base_setting_connect_tv).visibility(
                if (isPortrait) View.GONE else curVisible
        )
    }

    override fun dispose() {
        musicModeChangeListener = null
    }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_other

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        initOtherContainer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestBluetoothCode) {
                showBleDialog()
            }
        }
    }

    interface MusicModeChangeListener {
        fun onMusicModeChange(isOpen: Boolean)
    }

    fun setMusicModeChangeListener(musicModeChangeListener: MusicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener
    }

}
