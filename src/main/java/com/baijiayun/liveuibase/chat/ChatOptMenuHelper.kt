/*
 * Opens a small dropdown under a chat sender's name or avatar, with a single item, private chat.
 * Picking it sets the RouterViewModel's privateChatUser to that sender, and the chat panel
 * observes that value to show its private-chat bar and filter its messages.
 */
package com.baijiayun.liveuibase.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The menu of a chat sender, opened from the name or avatar: chat privately with the sender.
 */
object ChatOptMenuHelper {
    /**
     * Needs an entered room, since it reads routerViewModel.liveRoom.currentUser. Users are
     * compared by number, not as objects.
     */
    fun showOptMenu(context: Context, routerViewModel: RouterViewModel, anchor: View, user: IUserModel, canPrivateChat: Boolean) {
        // Nobody chats privately with themselves.
        if (!canPrivateChat || user.number == routerViewModel.liveRoom.currentUser.number) return
        val items = arrayOf(context.getString(R.string.live_chat_private_chat))
        val window = PopupWindow(context)
        // Focusable, so a touch outside the popup or the back key closes it.
        window.isFocusable = true
        window.width = getDp(100)
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent window background lets the list's own themed background show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.contentView = ListView(context).apply {
            background = ThemeDataUtil.getCommonWindowBg(context)
            adapter = ArrayAdapter(context, R.layout.bjy_menu_chat_message, items)
            // Any item starts the private chat, since the menu has only one item.
            setOnItemClickListener { _, _, _, _ ->
                routerViewModel.privateChatUser.value = user
                window.dismiss()
            }
        }
        window.showAsDropDown(anchor)
    }
}
