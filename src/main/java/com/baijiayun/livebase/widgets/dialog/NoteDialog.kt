package com.baijiayun.livebase.widgets.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView

/**
 * 通用按钮样式提示框
 * */
open class NoteDialog : BaseDialogFragment() {

    //相关配置使用下列方法设置 --------------------------------------------------
    //标题
    var mainText: String = ""
    var assistantText: String = ""
    //左侧按钮
    var negativeText: String = ""
    //右侧按钮
    var positiveText: String = ""
    //隐藏左侧按钮与checkbox
    var hideNegativeButton: Boolean = false
    var hideAssistantText: Boolean = false
    var hideCheckBox: Boolean = false
    //按钮点击事件
    var onNegativeClickListener: OnClickListener? = null
    var onPositiveClickListener: OnClickListener? = null
    //弹窗宽高
    var width: Int = getDp(464)
    var height: Int = getDp(190)
    //弹窗变暗程度 0 不设置 0~1 越接近1越暗
    var dimAmount: Float = 0f


    //背景颜色
    var backgroundColor: Int = 0
    //主文案颜色
    @ColorInt
    var mainTextColor: Int = 0
    //辅助文案颜色
    @ColorInt
    var assistantTextColor: Int = 0
    //右侧按钮背景
    var positiveBackgroundDrawable: Drawable? = null
    //右侧按钮字体颜色
    @ColorInt
    var positiveTextColor = 0
    //左侧按钮背景
    var negativeBackgroundDrawable: Drawable? = null
    //左侧按钮字体颜色
    @ColorInt
    var negativeTextColor = 0
    //内容背景
    var backgroundDrawable: Drawable? = null
    //按钮间距
    var buttonMargin: Int = -1

    //子类可通过此方法覆盖layout
    override fun getLayoutId(): Int {
        return R.layout.bjysc_dialog_note
    }

    protected lateinit var tvMainText: TextView
    protected lateinit var tvNegative: StateTextView
    protected lateinit var tvPositive: StateTextView
    protected lateinit var checkbox: CheckBox

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        tvMainText = `$`.id(R.id.tvMainText).view() as TextView
        tvNegative = `$`.id(R.id.tvNegative).view() as StateTextView
        tvPositive = `$`.id(R.id.tvPositive).view() as StateTextView
        checkbox = `$`.id(R.id.checkbox).view() as CheckBox
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        context?.let {
            if (backgroundColor == 0) {
                backgroundColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(it, R.attr.base_theme_window_bg_color)
            }
            if (backgroundDrawable == null) {
                backgroundDrawable = DrawableBuilder()
                        .solidColor(backgroundColor)
                        .cornerRadius(it.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                        .strokeWidth(getDp(1))
                        .strokeColor(ContextCompat.getColor(it, R.color.bjysc_bg_stroke_10))
                        .build()

            }
            dialog?.window?.setBackgroundDrawable(backgroundDrawable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        tvNegative.setOnClickListener {
            onNegativeClickListener?.onClick(this)
            dismissAllowingStateLoss()
        }
        tvPositive.setOnClickListener {
            onPositiveClickListener?.onClick(this, checkbox.isChecked)
            dismissAllowingStateLoss()
        }

        if (buttonMargin != -1) {
            (tvNegative.layoutParams as ConstraintLayout.LayoutParams).marginEnd = buttonMargin
        }

        if (!TextUtils.isEmpty(negativeText)) {
            tvNegative.text = negativeText
        }
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.text = positiveText
        }
        if (negativeTextColor != 0) {
            tvNegative.setTextColor(negativeTextColor)
        }
        if (positiveTextColor != 0) {
            tvPositive.setTextColor(positiveTextColor)
        }
        if (hideCheckBox) {
            checkbox.setButtonDrawable(null)
        }
        if (hideAssistantText) {
            checkbox.visibility = View.GONE
        }
        if (hideNegativeButton) {
            tvNegative.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mainText)) {
            tvMainText.text = mainText
        }
        if (!TextUtils.isEmpty(assistantText)) {
            checkbox.text = assistantText
        }
        if (mainTextColor != 0) {
            tvMainText.setTextColor(mainTextColor)
        }
        if (assistantTextColor != 0) {
            checkbox.setTextColor(assistantTextColor)
        }
        positiveBackgroundDrawable?.let {
            tvPositive.background = it
        }
        negativeBackgroundDrawable?.let {
            tvNegative.background = it
        }
    }

    fun setText(text: String) {
        this.positiveText = text
        if (!TextUtils.isEmpty(text)) {
            tvPositive.text = text
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = width
        windowParams.height = height
        windowParams.gravity = Gravity.CENTER
        if (dimAmount != 0f) {
            windowParams.dimAmount = dimAmount
        }
    }

    interface OnClickListener {
        fun onClick(dialog: NoteDialog, checked: Boolean? = null)
    }
}
