/*
 * Abstract right-edge settings panel, shown as a dialog, that hosts a child settings fragment
 * supplied by each subclass. After the view is created it binds the layout, hides the title bar,
 * puts getSettingFragment() in the container and wires the close icon to dismiss. setWindowParams
 * makes the panel full height at the end edge, with its width taken from realWindowWidth in dp.
 * onStart then gives the window a themed background.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentSettingPreviewDialogBinding
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

abstract class PreviewSettingDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_setting_preview_dialog
    }

    /**
     * The binding is valid only from onViewCreated to onDestroyView, and reading binding outside
     * that span throws.
     */
    private var _binding: BjyFragmentSettingPreviewDialogBinding? = null
    private val binding get() = _binding!!

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
    }

    abstract fun getSettingFragment(): BaseSettingFragment

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Only the left corners are rounded because the panel sits against the end edge.
        dialog?.window?.setBackgroundDrawable(
            DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color))
                .topLeftRadius(4.getDp())
                .bottomLeftRadius(4.getDp())
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentSettingPreviewDialogBinding.bind(contentView)
        hideTitleBar()
        // A new child fragment is created and swapped in each time the view is created. The commit
        // allows state loss, so it does not throw after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(binding.settingContainer.id, getSettingFragment())
            .commitAllowingStateLoss()
        binding.closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The width is in dp, and subclasses may override it to widen the panel.
     */
    open fun realWindowWidth(): Int {
        return 300
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.run {
            width = realWindowWidth().getDp()
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.END
        }
    }
}
