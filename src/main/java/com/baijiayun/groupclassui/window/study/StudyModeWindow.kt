/*
 * Pop-up menu that lets the user pick a study room mode. It builds a vertical list inside a
 * rounded, stroked background, with one row for each mode the room's view model allows, and the
 * self-study row is always present. The row for the current mode is drawn highlighted. Clicking a
 * row reports its mode to itemClickListener only when it differs from the current mode, and the
 * popup dismisses on every click.
 */
package com.baijiayun.groupclassui.window.study

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow

/**
 * The menu content is fixed at construction: mode availability and the current mode are read once
 * in init, so a mode change while the window exists does not update the rows.
 */
class StudyModeWindow(context: Context, val router: IRouter) : BaseAutoArrangePopupWindow(context) {
    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // Set to the same value that show passes to showWithViewOfDirection.
        directionMode = 1

        layout.background = DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
                .strokeWidth(1)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_brand_container_color))
                .build()

        DisplayUtils.setRoundCorner(layout
                , context.resources.getDimension(R.dimen.bjy_base_common_bg_radius))

        // Rows are added in the order tutor, discuss, self-study, and that is their order on
        // screen from top to bottom.
        if (router.liveRoom.studyRoomVM.enableTutorMode()) {
            val tutorModeStr = context.getString(R.string.bjysc_study_room_mode_tutor)
            val view = addViews(layout, tutorModeStr, R.drawable.bjysc_ic_mode_tutor)
            view.setOnClickListener {
                // The current mode is read at click time, so picking the mode that is already
                // active only closes the popup.
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Tutor) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Tutor)
                }
                dismiss()
            }
            // Highlight for the active mode: the icon tint and text use the dialog positive text
            // color, and the row background uses the live product color. The same three steps
            // repeat for each mode.
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Tutor) {
                val color = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_dialog_positive_text_color)
                view.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(color)
                view.findViewById<TextView>(R.id.tvMode).setTextColor(color)
                view.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_live_product_color))
            }
        }

        // This check is independent of tutor mode, so with both disabled the menu has only the
        // self-study row.
        if (router.liveRoom.studyRoomVM.enableDiscussMode()) {
            val discussModeStr = context.getString(R.string.bjysc_study_room_mode_discuss)
            val view = addViews(layout, discussModeStr, R.drawable.bjysc_ic_mode_discuss)
            view.setOnClickListener {
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Discuss) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Discuss)
                }
                dismiss()
            }
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Discuss) {
                val color = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_dialog_positive_text_color)
                view.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(color)
                view.findViewById<TextView>(R.id.tvMode).setTextColor(color)
                view.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_live_product_color))
            }
        }

        val selfStudyModeStr = context.getString(R.string.bjysc_study_room_mode_study)
        // Self-study has no enable check, so the menu always has at least this row.
        val view = addViews(layout, selfStudyModeStr, R.drawable.bjysc_ic_mode_study)
        view.setOnClickListener {
            if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.SelfStudy) {
                itemClickListener?.onItemClick(LPConstants.StudyRoomMode.SelfStudy)
            }
            dismiss()
        }
        if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.SelfStudy) {
            val color = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context, R.attr.base_theme_dialog_positive_text_color)
            view.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(color)
            view.findViewById<TextView>(R.id.tvMode).setTextColor(color)
            view.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context, R.attr.base_theme_live_product_color))
        }
        // Called after all rows are in the layout, so the base window receives the complete list.
        createView(layout, false)
    }

    /**
     * Inflates one mode row, fills in its icon and label, and appends it. Unless isAddDiv is
     * false, it then appends a 1 dp divider below the row. It returns the row so the caller can
     * attach the click handler and apply the highlight.
     */
    private fun addViews(
            container: LinearLayout,
            modeStr: String,
            @DrawableRes modeDrawable: Int,
            isAddDiv: Boolean = true
    ): View {
        // The row is inflated with no parent, so the root layout attributes from its XML are not
        // applied and addView gives it LinearLayout's default params.
        val view = View.inflate(context, R.layout.bjysc_window_study_mode, null)
        view.findViewById<AppCompatImageView>(R.id.ivMode).setImageResource(modeDrawable)
        view.findViewById<TextView>(R.id.tvMode).text = modeStr
        container.addView(view)

        if (isAddDiv) {
            // A plain TextView with only a background color serves as the divider line, and its
            // height is fixed by the layout params below.
            val tv = TextView(context)
            tv.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.base_divider_line_other))
            container.addView(tv, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getDp(1)))
        }

        return view
    }

    override fun show(anchor: View?) {
        showWithViewOfDirection(anchor, 1)
    }

    override fun initViewDataHashMap() {

    }

    /**
     * Read inside each click handler rather than at construction, so it may be set after the
     * window is created. If it is null, a click only dismisses the popup.
     */
    var itemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(studyRoomMode: LPConstants.StudyRoomMode)
    }
}
