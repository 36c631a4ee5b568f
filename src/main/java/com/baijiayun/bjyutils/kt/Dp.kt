@file:JvmName("DpKt")

package com.baijiayun.bjyutils.kt

/**
 * Dp to pixels, in the forms the room UI calls: getDp(8), getDp(8f) and 8.getDp().
 */
fun getDp(value: Int): Int = value.toFloat().dp.toInt()

fun getDp(value: Float): Float = value.dp

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)
