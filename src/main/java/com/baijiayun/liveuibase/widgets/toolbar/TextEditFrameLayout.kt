/*
 * Inflates a text input and reports its result through the callback when the keyboard's Done
 * action fires. setEditText seeds both the field and the text that a change is compared against.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import com.baijiayun.liveuibase.R

/**
 * The box to write a text on the PPT. Done hands the callback "beforeText" (the text it was
 * opened with) and "afterText"; "end" = "true" when writing is over.
 */
class TextEditFrameLayout(context: Context, private val callback: (Map<String, Any?>) -> Unit) {
    private val root: FrameLayout = View.inflate(context, R.layout.bjy_base_layout_text_edit, null) as FrameLayout
    private val editText: EditText = root.findViewById(R.id.text_edit_input)
    private var beforeText = ""

    init {
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val afterText = editText.text.toString()
                // An empty field sends no text change, yet "end" is still sent, so the caller
                // always learns that writing stopped.
                if (afterText.isNotEmpty()) callback(mapOf("beforeText" to beforeText, "afterText" to afterText))
                callback(mapOf("end" to "true"))
                // Returning true consumes Done; any other action returns false and gets the
                // default handling.
                true
            } else false
        }
    }

    fun getView(): View = root

    fun setEditText(text: String) {
        beforeText = text
        editText.setText(text)
    }
}
