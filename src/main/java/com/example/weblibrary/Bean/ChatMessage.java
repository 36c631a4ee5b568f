/*
 * Holds one message parsed by Gson, which fills the private fields directly, so the class needs no
 * setters.
 */
package com.example.weblibrary.Bean;

/**
 * One message of the conversation, as the chat server sends it.
 */
public class ChatMessage {
    private int id;
    private String sender;
    private String content;

    public int getId() {
        return id;
    }

    public boolean isFromVisitor() {
        // Any sender other than exactly "visitor", null included, counts as the agent's.
        return "visitor".equals(sender);
    }

    public String getContent() {
        return content;
    }
}
