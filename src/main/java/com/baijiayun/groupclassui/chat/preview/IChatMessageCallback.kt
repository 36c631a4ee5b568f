/*
 * The host implements this so chat dialogs can hand off image viewing and message drafting.
 */
package com.baijiayun.groupclassui.chat.preview

/**
 * What a chat dialog of the small class asks of its host: show a picture large, or open the
 * message input with a text.
 */
interface IChatMessageCallback {
    fun displayImage(url: String)

    fun showMessageSend(message: String)
}
