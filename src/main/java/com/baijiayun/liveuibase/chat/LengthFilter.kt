/*
 * Input filter that shortens an insertion so the text never exceeds maxLength, and shows a toast
 * when it cuts.
 */
package com.baijiayun.liveuibase.chat

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.liveuibase.R

/**
 * Keeps a message to its longest length, telling the user when the input was cut.
 */
class LengthFilter(private val context: Context?, private val maxLength: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // keep is the room left once the replaced range is gone. With maxLength 10 and 8
        // characters present, nothing selected, keep is 2, so pasting "abcde" keeps "ab" and
        // toasts. A null return accepts the input unchanged.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        // No toast is shown when no context was given.
        context?.let { ToastCompat.showToast(it, it.getString(R.string.live_chat_too_long, maxLength), android.widget.Toast.LENGTH_SHORT) }
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
