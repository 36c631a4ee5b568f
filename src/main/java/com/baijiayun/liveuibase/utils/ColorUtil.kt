/*
 * Derives a repeatable HSV colour from a user number's string hash.
 */
package com.baijiayun.liveuibase.utils

/**
 * A colour of its own for each user, so avatars without a picture can be told apart.
 */
object ColorUtil {
    /** The HSV colour of the user number: its hue from the number, bright and saturated. */
    @JvmStatic
    fun getColor(userNumber: String?): FloatArray {
        // Masking the sign bit keeps the hue in 0..359 for negative hashes. For example, "10"
        // hashes to 1567, giving hue 127; null gives 0.
        val hue = ((userNumber?.hashCode() ?: 0) and 0x7fffffff) % 360
        return floatArrayOf(hue.toFloat(), 0.5f, 0.9f)
    }
}
