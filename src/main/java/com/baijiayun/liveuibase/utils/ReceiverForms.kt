/*
 * Sets the Java class name to ReceiverFormsKt, and each function here only forwards its call,
 * adding no logic.
 */
@file:JvmName("ReceiverFormsKt")

package com.baijiayun.liveuibase.utils

import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/*
 * The helpers of BaseUtilsKt in the receiver form that the room's views call them in,
 * e.g. this.removeSwitchableFromParent(), and of ExtensionKt in the plain form,
 * getRouterViewModel(fragment).
 */

fun Switchable.removeSwitchableFromParent() = removeSwitchableFromParent(this)

fun getRouterViewModel(fragment: BaseDialogFragment) = fragment.getRouterViewModel()

/**
 * isAdmin(this) resolves to the one-argument helper, not to this extension, which takes no
 * arguments.
 */
fun LiveRoom.isAdmin() = isAdmin(this)

fun RouterViewModel.isEnableDrawing() = isEnableDrawing(this)
