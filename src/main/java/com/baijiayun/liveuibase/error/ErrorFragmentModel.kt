/*
 * A ViewModel holding what the error panel shows; its fields start empty with
 * ERROR_HANDLE_NOTHING, and init sets them all together.
 */
package com.baijiayun.liveuibase.error

import androidx.lifecycle.ViewModel

/**
 * What the error panel shows: title, content and how its button handles the error.
 */
class ErrorFragmentModel : ViewModel() {
    var title: String = ""
    var content: String = ""
    var handlerWay: ErrorType = ErrorType.ERROR_HANDLE_NOTHING
    var shouldShowTechContact: Boolean = false

    /**
     * shouldShowTechContact defaults to true here, while a fresh model starts with false.
     */
    fun init(handlerWay: ErrorType, title: String, content: String, shouldShowTechContact: Boolean = true) {
        this.handlerWay = handlerWay
        this.title = title
        this.content = content
        this.shouldShowTechContact = shouldShowTechContact
    }
}
