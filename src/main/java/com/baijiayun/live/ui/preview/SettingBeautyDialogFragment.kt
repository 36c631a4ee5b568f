/*
 * Preview settings panel whose child is the beauty settings fragment.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import com.baijiayun.liveuibase.utils.getRouterViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment

class SettingBeautyDialogFragment : PreviewSettingDialogFragment() {

    companion object {
        /**
         * The argument bundle is empty.
         */
        fun newInstance(): SettingBeautyDialogFragment {
            val args = Bundle().apply {

            }
            val fragment = SettingBeautyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        // The child fragment gets the router view model resolved for this dialog fragment.
        return SettingBeautyFragment.newInstance(true).apply {
            this.setRouterViewModel(getRouterViewModel(this@SettingBeautyDialogFragment))
        }
    }
}
