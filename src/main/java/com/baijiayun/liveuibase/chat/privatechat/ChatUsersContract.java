/*
 * Pairs a user-list view with its presenter: the presenter tells the view when the list has
 * changed and whether a private-chat user is chosen.
 */
package com.baijiayun.liveuibase.chat.privatechat;

import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livebase.base.BaseView;

/**
 * The users one may chat with privately or mention (@) in the chat, page by page.
 */
public interface ChatUsersContract {

    interface View extends BaseView<Presenter> {
        void notifyDataChanged();

        /** The user chatted with privately (null: none). */
        void showPrivateChatLabel(String chatName);

        /**
         * isEmpty is true when no private-chat user is chosen.
         */
        void privateChatUserChanged(boolean isEmpty);
    }

    interface Presenter extends BasePresenter {
    }
}
