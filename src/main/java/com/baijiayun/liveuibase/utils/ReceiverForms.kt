@file:JvmName("ReceiverFormsKt")

package com.baijiayun.liveuibase.utils

import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/*
 * The helpers of BaseUtilsKt in the receiver form that the room's views call them in,
 * e.g. this.removeSwitchableFromParent().
 */

fun Switchable.removeSwitchableFromParent() = removeSwitchableFromParent(this)

fun LiveRoom.isAdmin() = isAdmin(this)

fun RouterViewModel.isEnableDrawing() = isEnableDrawing(this)
