/*
 * Shows a lottery command as a clickable bubble beside an optional countdown, both inflated from
 * one layout into this FrameLayout. Construction inflates and binds the layout, wires the click
 * and paints the bubble background. After that, the setters only swap text or toggle the two
 * containers, and a click hands the bubble's current text to the listener.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLotteryCommandBubbleContainerBinding

class LotteryCommandBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs) {
    /**
     * Assigned in init, which the constructor runs, so it is ready before any setter is called.
     */
    private lateinit var binding: BjyBaseLotteryCommandBubbleContainerBinding
    private var bubbleClickListener: ((String) -> Unit)? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.bjy_base_lottery_command_bubble_container, this)
        binding = BjyBaseLotteryCommandBubbleContainerBinding.bind(findViewById(R.id.root_container))
        binding.commandBubbleContainer.setOnClickListener {
            // The text is read at click time, so it matches the latest setCommandText; nothing
            // happens while no listener is set.
            bubbleClickListener?.invoke(binding.commandTv.text.toString())
        }
        // Rounded fill in the theme's brand container colour with a 1 px stroke.
        binding.commandBubbleContainer.background = DrawableBuilder()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeWidth(1)
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
            .build()
    }

    fun setBubbleClickListener(listener: ((String) -> Unit)?) {
        bubbleClickListener = listener
    }

    fun setBubbleContainerVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden bubble takes no space in the layout.
        binding.commandBubbleContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCountdownContainerVisible(visible: Boolean) {
        binding.commandCountdownContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCommandText(text: String) {
        binding.commandTv.text = text
    }

    fun setCountdownText(text: String) {
        binding.commandCountdownTv.text = text
    }
}
