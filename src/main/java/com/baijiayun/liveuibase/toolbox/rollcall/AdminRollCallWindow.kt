package com.baijiayun.liveuibase.toolbox.rollcall

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.rollCallStatus

class AdminRollCallWindow(context: Context) : BaseWindow(context) {
    private var checkedIndex = 0
    var duration = 0
    private var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    private var selectResultIndex = 0


    private val checkedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)

    }
    private val checkedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .build()
    }

    private val unCheckedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }

    private val unSelectDrawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder()
                .cornerRadii(radius, radius, 0, 0)
                .strokeColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }

    private val selectDrawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        val builder = DrawableBuilder()
                .cornerRadii(radius, radius, 0, 0)
        builder.solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }

    private val emptyView by lazy {
        ConstraintLayout(context).also { constraintLayout ->
            val imageView = ImageView(context).apply {
                id = View.generateViewId()
                setImageResource(R.drawable.base_ic_rollcall_empty)
            }

            val textView = TextView(context).apply {
                id = View.generateViewId()
                text = getString(R.string.base_live_no_data)
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            }

            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                bottomToTop = textView.id
                verticalChainStyle = ConstraintSet.CHAIN_PACKED
            }.also { constraintLayout.addView(imageView, it) }

            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToBottom = imageView.id
            }.also { constraintLayout.addView(textView, it) }
        }
    }

    private val container: LinearLayout by lazy {
        view!!.findViewById(R.id.ll_user_container)
    }

    private fun addEmptyList(list: ViewGroup): ViewGroup? {
        val emptyParams = if (DisplayUtils.isPortrait(context)) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if ((list.parent as ViewGroup).measuredHeight < getDp(120f).toInt()) {
                getDp(120f).toInt()
            } else {
                (list.parent as ViewGroup).measuredHeight
            })
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.apply {
            gravity = Gravity.CENTER
        }

        removeViewFromParent(emptyView)
        list.addView(emptyView, emptyParams)
        return emptyView
    }

    private fun addUserList(userList: List<LPRoomRollCallResultModel.User>): ViewGroup? {
        if (userList.isNullOrEmpty()) return null
        return LinearLayout(context!!).also {
            it.orientation = LinearLayout.VERTICAL
            for (nAckUser in userList) {
                val nackUserView = TextView(it.context)
                nackUserView.text = nAckUser.name
                nackUserView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(it.context, R.attr.base_theme_window_main_text_color))
                nackUserView.gravity = Gravity.CENTER
                val dp4 = getDp(4)
                nackUserView.setPadding(0, dp4, 0, dp4)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.addView(nackUserView, params)
            }
        }
    }


    private fun clickRollCallTime(view: View, clickTimeIndex: Int) {
        if (checkedIndex == clickTimeIndex) {
            return
        }
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(clickTimeIndex, view, true)
    }

    private fun getRollCallTime(): Int {
        return when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }
    }

    private fun removeViewFromParent(view: View) {
        val parent = view.parent ?: return
        (parent as ViewGroup).removeView(view)
    }

    private fun setDefaultStyle(view: View) {
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)
        switchCheckedRollCallTime(checkedIndex, view, true)
    }


    private fun switchCheckedRollCallTime(index: Int, view: View, isSelect: Boolean = true) {
        val textColor = if (isSelect) {
            checkedTextColor
        } else {
            unCheckedTextColor
        }
        val checkedDrawable = if (isSelect) {
            checkedDrawable
        } else {
            unCheckedDrawable
        }
        when (index) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_10s).background = checkedDrawable
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_20s).background = checkedDrawable
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_30s).background = checkedDrawable
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_60s).background = checkedDrawable
            }
        }
        if (isSelect) {
            checkedIndex = index
            view.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(R.string.base_live_roll_call_count_down_setting, getRollCallTime())
        }
    }

    fun init() {
        (`$`.id(R.id.iv_close).view() as AppCompatImageView).setOnClickListener {
            routerListener?.onDismissRollCall(true)
        }
        showRollCallState(rollCallStatus, duration)
    }

    override fun onCreateView(context: Context?): View {
        setNeedShowShadow(true)
        val view = View.inflate(context, R.layout.uibase_dialog_roll_call_admin, null)
        allowTouch = true
        if (DisplayUtils.isPortrait(context)) {
            view.background = DrawableBuilder()
                    .rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                    .cornerRadii(getDp(12), getDp(12), 0, 0)
                    .build()
        } else {
            view.background = DrawableBuilder()
                    .rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(this.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .build()
        }
        return view
    }


    override fun onDestroy() {
        routerListener?.onDismissRollCall(true)
        super.onDestroy()
    }

    fun setRollCallCountDown(duration: Int, isRollCallStatusGoing: Boolean = true) {
        if (isRollCallStatusGoing) {
            val spanString = SpannableString(getString(R.string.base_live_roll_call_count_down_result, duration))
            val spanLen = if (duration >= 10) {
                2
            } else {
                1
            }
            spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = spanString
        } else {
            if (duration == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again)
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again_count_down, duration)
            }
        }
    }

    fun setRollCallResultModel(lpRoomRollCallResultModel: LPRoomRollCallResultModel?) {
        this.lpRoomRollCallResultModel = lpRoomRollCallResultModel
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }


    @SuppressLint("SetTextI18n")
    fun showRollCallState(status: RollCallStatus?, lastRollCallDuration: Int = 0) {
        container.removeAllViews()
        when (status) {
            RollCallStatus.Start, RollCallStatus.None -> {
                val startView = View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(startView)
                setDefaultStyle(startView)
                startView.findViewById<TextView>(R.id.tv_10s).setOnClickListener {
                    clickRollCallTime(startView, 0)
                }
                startView.findViewById<TextView>(R.id.tv_20s).setOnClickListener {
                    clickRollCallTime(startView, 1)
                }
                startView.findViewById<TextView>(R.id.tv_30s).setOnClickListener {
                    clickRollCallTime(startView, 2)
                }
                startView.findViewById<TextView>(R.id.tv_60s).setOnClickListener {
                    clickRollCallTime(startView, 3)
                }
                startView.findViewById<StateTextView>(R.id.tv_confirm).setOnClickListener {
                    routerListener?.getLiveRoom()?.toolBoxVM?.startRollCall(getRollCallTime())
                }
            }
            RollCallStatus.Going -> {
                val timeEndView = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(timeEndView)
                val spanString = SpannableString(getString(R.string.base_live_roll_call_count_down_result, lastRollCallDuration))
                val spanLen = if (lastRollCallDuration >= 10) {
                    2
                } else {
                    1
                }
                spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeEndView.findViewById<TextView>(R.id.tv_countdown_tip).text = spanString
            }
            RollCallStatus.CoolDown, RollCallStatus.End -> {
                // 报告普通用户未作答和作答的用户
                if (lpRoomRollCallResultModel == null) {
                    rollCallStatus = RollCallStatus.Start
                    showRollCallState(rollCallStatus)
                    return
                }
                selectResultIndex = 0
                val resultView = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                val ackDataSize = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val nAckDataSize = lpRoomRollCallResultModel?.nackList?.size ?: 0
                resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).text = getString(R.string.base_live_roll_call_result_answer_count, ackDataSize)
                resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).text = getString(R.string.base_live_roll_call_result_not_answer_count, nAckDataSize)
                resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                var nAckUserView: ViewGroup? = null
                var ackUserView: ViewGroup? = null
                var emptyView: ViewGroup? = null

                if (status == RollCallStatus.CoolDown && lastRollCallDuration != 0) {
                    resultView.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again_count_down, lastRollCallDuration)
                    resultView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = false
                } else {
                    resultView.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again)
                    resultView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                }
                resultView.findViewById<StateTextView>(R.id.tv_roll_call).setOnClickListener {
                    rollCallStatus = RollCallStatus.Start
                    showRollCallState(RollCallStatus.Start)
                }
                resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) {
                        return@setOnClickListener
                    }
                    selectResultIndex = 0
                    resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                    resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    if (nAckUserView != null) {
                        nAckUserView?.visibility = View.VISIBLE
                        ackUserView?.visibility = View.GONE
                        emptyView?.visibility = View.GONE
                    } else {
                        ackUserView?.visibility = View.GONE
                        nAckUserView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    }
                }
                resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) {
                        return@setOnClickListener
                    }
                    selectResultIndex = 1
                    resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable
                    resultView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    resultView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)
                    if (ackUserView != null) {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                    } else {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    }
                }
                if (nAckDataSize == 0 && ackDataSize == 0) {
                    container.addView(resultView)
                    resultView.post {
                        context ?: return@post
                        val container = resultView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyView = addEmptyList(container)
                    }
                } else {
                    val lps = if (DisplayUtils.isPortrait(context)) {
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(300))
                    } else {
                        val maxHeight = if (DisplayUtils.isPad(container.context)) {
                            (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                        } else {
                            DisplayUtils.getScreenHeightPixels(container.context) - getDp(100)
                        }
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight)
                    }
                    container.addView(resultView, lps)
                    resultView.post { // runs after layout, so the list's parent height is measured
                        context ?: return@post
                        val container = resultView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyView = addEmptyList(container)
                        if (nAckUserView != null) {
                            nAckUserView?.visibility = View.VISIBLE
                            ackUserView?.visibility = View.GONE
                            emptyView?.visibility = View.GONE
                        } else {
                            ackUserView?.visibility = View.GONE
                            nAckUserView?.visibility = View.GONE
                            emptyView?.visibility = View.VISIBLE
                        }
                    }
                    nAckUserView = addUserList(lpRoomRollCallResultModel!!.nackList)
                    nAckUserView?.let {
                        resultView.findViewById<LinearLayout>(R.id.ll_user_container).addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                    ackUserView = addUserList(lpRoomRollCallResultModel!!.ackList)
                    ackUserView?.let {
                        resultView.findViewById<LinearLayout>(R.id.ll_user_container).addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                }
            }
            null -> return
        }
    }
}
