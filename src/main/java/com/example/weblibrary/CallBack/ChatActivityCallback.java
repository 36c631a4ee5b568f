/*
 * Takes no arguments, so an implementer learns only that a chat screen ended, not which one.
 */
package com.example.weblibrary.CallBack;

/**
 * Told when the chat screen has closed.
 */
public interface ChatActivityCallback {
    void onChatActivityFinished();
}
