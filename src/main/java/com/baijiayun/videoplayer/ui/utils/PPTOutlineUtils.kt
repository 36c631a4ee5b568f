package com.baijiayun.videoplayer.ui.utils

import com.baijiayun.videoplayer.bean.TripartiteScreen

/**
 *
 * 处理课件目录列表中，由当前时间定位显示当前的 position
 *
 */
internal fun findIndexWithTimes(contents: List<TripartiteScreen.ContentBean>, currentTime: Int):Int {
    // When no entry matches, the first position is used
    return contents.size - 1 - (contents.reversed().indexOfFirst {
        // Scans from the end for the last entry whose time is not after currentTime; with times 0,
        // 10, 20 and currentTime 15 the reversed index is 1, giving 3 - 1 - 1 = 1. An empty list
        // gives 0.
        currentTime >= it.time
    }.takeIf { it != -1 } ?: (contents.size - 1))
}
