/*
 * Helpers that measure a view's natural size and format seconds as zero-padded hours, minutes and
 * seconds.
 */
package com.baijiayun.groupclassui.util

import android.view.View

fun atMostViewSize(view: View): IntArray {
    val size = intArrayOf(0, 0)
    // Both dimensions use an AT_MOST bound far larger than any screen, so the view reports its
    // content size without being clipped.
    view.measure(
        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
    )
    size[0] = view.measuredWidth
    size[1] = view.measuredHeight
    return size
}

/**
 * 时间转换为HH:mm:ss格式
 */
fun convertTime(time:Long):String{
    val sb = StringBuilder()
    sb.append(String.format("%02d",time/3600))
    sb.append(":")
    // For example, 3725 gives "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
    sb.append(String.format("%02d",time/60%60))
    sb.append(":")
    sb.append(String.format("%02d",time%60))
    return sb.toString()
}
