/*
 * Collects dialog settings through chained calls that each return the builder, then build turns
 * them into an AlertDialog. Button colors default to the theme's product color and negative text
 * color. They are applied in the show listener, since AlertDialog's buttons only exist once it
 * shows. The show method builds and shows in one call.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * A dialog in the room's theme: title, content or a list of items, and a positive and a negative
 * button, each with its callback.
 */
class ThemeMaterialDialogBuilder(private val context: Context) {
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var items: List<CharSequence>? = null
    private var itemsCallback: ((Dialog, View?, Int, CharSequence) -> Unit)? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
    private var negativeColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color)
    private var negativeFocus = false
    private var onPositive: ((Dialog, Int) -> Unit)? = null
    private var onNegative: ((Dialog, Int) -> Unit)? = null
    private var canceledOnTouchOutside = true

    fun title(title: CharSequence) = apply { this.title = title }
    fun content(content: CharSequence) = apply { this.content = content }
    /**
     * Copied into a list, so a clicked index maps back to the same entry even if the caller's
     * collection changes.
     */
    fun items(items: Collection<CharSequence>) = apply { this.items = items.toList() }
    fun itemsCallback(callback: (Dialog, View?, Int, CharSequence) -> Unit) = apply { itemsCallback = callback }
    fun positiveText(text: CharSequence) = apply { positiveText = text }
    /**
     * The resource is resolved at once through the builder's context.
     */
    fun positiveText(@StringRes text: Int) = apply { positiveText = context.getString(text) }
    fun negativeText(text: CharSequence) = apply { negativeText = text }
    fun negativeText(@StringRes text: Int) = apply { negativeText = context.getString(text) }
    fun positiveColorRes(@ColorRes color: Int) = apply { positiveColor = ContextCompat.getColor(context, color) }
    fun negativeColor(@ColorInt color: Int) = apply { negativeColor = color }
    /** The negative button takes the focus (the safe choice). */
    fun negativeFocus(focus: Boolean) = apply { negativeFocus = focus }
    fun onPositive(callback: (Dialog, Int) -> Unit) = apply { onPositive = callback }
    fun onNegative(callback: (Dialog, Int) -> Unit) = apply { onNegative = callback }
    fun canceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

    fun build(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        title?.let { builder.setTitle(it) }
        val list = items
        if (list != null) {
            // Items win over content: with items set, the message is never used. The callback gets
            // the dialog, a null view, the index and that item's text.
            builder.setItems(list.toTypedArray()) { d, which -> itemsCallback?.invoke(d as Dialog, null, which, list[which]) }
        } else {
            content?.let { builder.setMessage(it) }
        }
        // A button is added only when its text was set; without a callback, a press just closes
        // the dialog.
        positiveText?.let { builder.setPositiveButton(it) { d, which -> onPositive?.invoke(d as Dialog, which) } }
        negativeText?.let { builder.setNegativeButton(it) { d, which -> onNegative?.invoke(d as Dialog, which) } }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Runs on every show; the null-safe calls cover a button that was never added.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(positiveColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
                setTextColor(negativeColor)
                // Focus moves to the negative button only when asked, after the colors are set.
                if (negativeFocus) requestFocus()
            }
        }
        return dialog
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    fun show(): AlertDialog = build().also { it.show() }
}
