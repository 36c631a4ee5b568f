/*
 * Preview settings panel for the camera, whose width grows with the number of resolution choices
 * the live room offers.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment

class SettingCameraDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        fun newInstance(): SettingCameraDialogFragment {
            val args = Bundle().apply {

            }
            val fragment = SettingCameraDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The new camera fragment gets the router view model resolved for this dialog fragment.
     */
    override fun getSettingFragment(): BaseSettingFragment {
        return SettingCameraFragment().apply {
            this.setRouterViewModel(getRouterViewModel(this@SettingCameraDialogFragment))
        }
    }

    /**
     * Adds 15 dp for each resolution beyond two. For example, four resolutions give 300 + 2 * 15 =
     * 330 dp, and two or fewer keep 300. The !! throws if no router view model is found.
     */
    override fun realWindowWidth(): Int {
        getRouterViewModel(this)!!.run {

        // 根据当前的分辨率档数来计算宽度
        val size = getResolutionList(liveRoom).size
            return if (size > 2)
                super.realWindowWidth() + (size - 2) * 15
            else
                super.realWindowWidth()
        }
    }
}
