/*
 * KFChatActivity implements this: it parses each message string into a ChatMessage with Gson and
 * does nothing for onUnreadMessageClear.
 */
package com.example.weblibrary.CallBack;

/**
 * Messages of the chat: each one as JSON (id, sender "agent" or "visitor", content, time), and
 * the visitor's id when the visitor has read them all.
 */
public interface MessageCallback {
    void onNewMessage(String message);

    void onUnreadMessageClear(String s);
}
