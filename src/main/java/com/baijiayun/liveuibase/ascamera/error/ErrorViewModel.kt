/*
 * Holds the error text, the button labels and the chosen handling for ErrorFragment.
 */
package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.ViewModel

class ErrorViewModel : ViewModel() {
    lateinit var content: String
    var handlerWay: ErrorFragment.ErrorType = ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT
    var positiveText: String = "继续连接"
    var negativeText: String = "退出"
    /**
     * Content is always replaced, even with an empty string, while empty labels keep their current
     * values.
     */
    fun init(handlerWay: ErrorFragment.ErrorType, content: String = "", positiveText: String = "", negativeText: String = "") {
        this.handlerWay = handlerWay
        this.content = content
        if (positiveText.isNotEmpty()) this.positiveText = positiveText
        if (negativeText.isNotEmpty()) this.negativeText = negativeText
    }
}
