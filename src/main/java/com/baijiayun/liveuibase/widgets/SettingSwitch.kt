/*
 * Builds two radio buttons in code, on then off, and keeps exactly one checked through check. A
 * click checks its button and then calls the listener with that button and its index.
 * setCheckedStatus goes through the same check but calls no listener.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import com.baijiayun.liveuibase.R

/**
 * A two-way switch of the settings: 开 (index 0) or 关 (index 1). Setting it from code does not
 * tell the listener; the user's choice does.
 */
class SettingSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: ((CompoundButton?, Int) -> Unit)? = null
    /**
     * Built during construction, so the buttons are added in order, index 0 first.
     */
    private val options = listOf(R.string.bjy_base_setting_on, R.string.bjy_base_setting_off).mapIndexed { index, text ->
        RadioButton(context).also { button ->
            button.setText(text)
            // A click on the button already checked still calls the listener again with the same
            // index.
            button.setOnClickListener {
                check(index)
                listener?.invoke(button, index)
            }
            addView(button)
        }
    }

    fun setOnCheckedChangeListener(listener: (CompoundButton?, Int) -> Unit) {
        this.listener = listener
    }

    /** Shows 开 (true) or 关; without the check's animation when animate is false. */
    fun setCheckedStatus(checked: Boolean, animate: Boolean = true) {
        check(if (checked) 0 else 1)
        // jumpDrawablesToCurrentState skips the check mark's transition.
        if (!animate) jumpDrawablesToCurrentState()
    }

    private fun check(index: Int) {
        // The buttons are not in a RadioGroup, so this loop is what unchecks the other one.
        options.forEachIndexed { i, button -> button.isChecked = i == index }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling the layout alone would leave its child buttons clickable, so each is disabled
        // too.
        options.forEach { it.isEnabled = enabled }
    }
}
