/*
 * Thin wrappers that forward to the package's top-level helpers. The JvmName annotations keep the
 * extension forms and the plain forms from clashing in their Java signatures.
 */
@file:JvmName("CallFormsKt")

package com.baijiayun.bjyutils.kt

import android.view.View

/*
 * Helpers of UtilsKt in the forms the room UI calls them in: getDp(8), getDp(8f), 8.getDp(),
 * view.removeViewFromParent(), context.isAppForeground().
 */

fun getDp(value: Int): Int = value.toFloat().dp.toInt()

fun getDp(value: Float): Float = value.dp

/**
 * Both Int forms end in getDp(Int), which goes through Float and truncates toward zero, so a
 * result of 2.75 becomes 2.
 */
@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

@JvmName("removeFromParent")
fun View?.removeViewFromParent() = removeViewFromParent(this)

@JvmName("contextIsAppForeground")
fun android.content.Context?.isAppForeground() = isAppForeground(this)

/** 330.getDp, the property form. */
val Int.getDp: Int
    get() = getDp(this)

@JvmName("stringIsMobileNumber")
fun String?.isMobileNumber() = isMobileNumber(this)
