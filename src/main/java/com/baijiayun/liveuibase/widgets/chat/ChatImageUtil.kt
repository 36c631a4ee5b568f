/*
 * Holds the size rule shared by the bitmap and GIF chat targets.
 */
package com.baijiayun.liveuibase.widgets.chat

/**
 * Sizes of chat pictures.
 */
object ChatImageUtil {
    /**
     * Scales the width and height in place, keeping the ratio, so the longer side is at most max
     * and the shorter at least min.
     */
    @JvmStatic
    fun calculateImageSize(wh: IntArray, max: Int, min: Int) {
        // A missing or zero size becomes a min by min square.
        if (wh[0] <= 0 || wh[1] <= 0) {
            wh[0] = min
            wh[1] = min
            return
        }
        var scale = max.toFloat() / maxOf(wh[0], wh[1])
        // For example, 2000 x 500 with max 400 and min 150: a scale of 0.2 gives a short side of
        // 100, below 150. The scale becomes 0.3, giving 600 x 150, so min wins over max.
        if (minOf(wh[0], wh[1]) * scale < min) scale = min.toFloat() / minOf(wh[0], wh[1])
        wh[0] = (wh[0] * scale).toInt()
        wh[1] = (wh[1] * scale).toInt()
    }
}
