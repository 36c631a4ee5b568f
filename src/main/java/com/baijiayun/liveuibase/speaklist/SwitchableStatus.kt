/*
 * Holds the place BaseSwitchItem records after each move; it is None until the first move, and a
 * placeholder starts in MainVideo.
 */
package com.baijiayun.liveuibase.speaklist

/** Where a switchable item is: nowhere, the max screen, the main video place, the speakers list. */
enum class SwitchableStatus {
    None, MaxScreen, MainVideo, SpeakList
}
