/*
 * Each create call runs the creator anew and casts its result to the requested class. Generics are
 * erased, so a mismatched class fails later at the caller with a ClassCastException, not here.
 */
package com.baijiayun.livebase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes a view model with the given function, so a ViewModelProvider can build one that takes
 * arguments.
 */
class BaseViewModelFactory<VM : ViewModel>(private val creator: () -> VM) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
