/*
 * Shows a themed turntable inside a floating window and spins it either to a random number from 1
 * to 6 or to a value supplied by the caller. onCreateView inflates the layout and styles the
 * turntable and the close button. The turntable and button references stay null until then, so
 * setClickable, setCloseEnable and setOnClickListener have no effect if called earlier. The close
 * button calls whatever close callback is stored when it is clicked. onDestroy releases the
 * turntable.
 */
package com.baijiayun.groupclassui.window.toolbox.turntable

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.TurntableView

class TurntableWindow(context: Context) : BaseWindow(context) {


    private var turntable: TurntableView? = null
    private var closeBtn: LinearLayout? = null
    fun setClickable(isClickable: Boolean){
        turntable?.isClickable = isClickable
    }

    fun setCloseEnable(isEnable: Boolean){
        closeBtn?.isVisible = isEnable
    }

    /**
     * Only stores the callback; the click listener set in onCreateView reads it on each click, so
     * this may be called before or after the view is created.
     */
    fun setCloseListener(close: () -> Unit){
        onClose = close
    }

    override fun onCreateView(context: Context?): View {
        val view = View.inflate(context, R.layout.bjy_group_layout_turntable_window, null)
        turntable = view.findViewById(R.id.bjy_group_turntable_view)
        closeBtn = view.findViewById(R.id.bjy_group_turntable_close)

        // The wheel background uses the window background colour, while the sectors and centre
        // base share the bottom-menu text colour at 0.2 alpha.
        turntable?.run {
            setBackgroundColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_window_bg_color
                )
            )
            setSectorColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(
                    context,
                    R.attr.base_theme_bottom_menu_text_color, 0.2f
                )
            )
            setCenterBottomColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(
                    context,
                    R.attr.base_theme_bottom_menu_text_color, 0.2f
                )
            )
        }

        // The button's background is built at a fixed 40 by 40 size, filled with the window
        // background colour and given a 1-wide layer-10 stroke.
        closeBtn?.run {

            val shape = DrawableBuilder()
                .shape(1)
                .size(40, 40)
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context!!,R.color.base_main_color_layer_10))
                .build()
            background = shape
        }

        closeBtn?.setOnClickListener { onClose?.invoke() }

        // Lets the base window accept touches so taps can reach the turntable.
        allowTouch = true
        return view
    }

    fun setOnClickListener(listener: View.OnClickListener){
        turntable?.setOnClickListener(listener)
    }

    /**
     * Math.random() times 100 gives 0 to 99, and % 6 + 1 maps that to 1 to 6; for example 0.57
     * becomes 57, 57 % 6 = 3, and the result is 4.
     */
    fun teacherTurn(): Int {
        val number = ((Math.random() * 100).toInt() % 6 + 1)
        // A spin already in progress is not restarted, but the new number is still returned to the
        // caller.
        if (turntable?.isTurning != true) {//未在转动
            turntable?.startTurn(number.toString(), 5)
        }
        return number
    }

    /**
     * Plays a result chosen elsewhere, such as the number drawn by teacherTurn, without changing a
     * spin that is already running.
     */
    fun studentTurn(select: String) {
        if (turntable?.isTurning != true) {//未在转动
            turntable?.startTurn(select.toString(), 5)
        }
    }

    /**
     * The base window is torn down first, and then the turntable releases its own resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        turntable?.release()
    }

    private var onClose: (() -> Unit)? = null
}
