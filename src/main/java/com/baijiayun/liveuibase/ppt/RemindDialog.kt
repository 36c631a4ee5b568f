package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

class RemindDialog(private val remindClickListener: RemindClickListener? = null) : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_ppt_clear_all_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        val dialogConfirmTv = `$`.id(R.id.dialog_confirm_tv).view() as TextView
        dialogConfirmTv.background = ThemeDataUtil.getDrawableProductButtonBg(
            requireContext()
        )
        dialogConfirmTv.setOnClickListener {
            remindClickListener?.eraseAll()
            dismissAllowingStateLoss()
        }
        val dialogNotRemindCheckBox = `$`.id(R.id.dialog_not_remind_cb).view() as CheckBox
        dialogNotRemindCheckBox.setOnCheckedChangeListener { _, isChecked ->
            remindClickListener?.check(
                isChecked
            )
        }
        `$`.id(R.id.dialog_not_remind_tv)
            .clicked {
                (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).let {
                    it.isChecked = !it.isChecked
                }
            }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams?.let {
            it.width =
                if (DisplayUtils.isPortrait(requireContext())) getDp(280) else getDp(420)
            it.height = getDp(200)
            it.gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface RemindClickListener  {
        fun check(isChecked: Boolean)
        fun eraseAll()
    }
}
