/*
 * Names an item's content; PlayableItem reports Presenter or Record depending on its type.
 */
package com.baijiayun.liveuibase.speaklist

/** What a speakers-list item shows: the PPT, a user's video, or a placeholder for a user. */
enum class SpeakItemType {
    PPT, Record, Presenter, Placeholder
}
