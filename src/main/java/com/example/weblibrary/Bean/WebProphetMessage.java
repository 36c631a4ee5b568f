/*
 * A single mutable text field. Serialized field by field, it becomes an object with one content
 * key, which is null until setContent is called.
 */
package com.example.weblibrary.Bean;

/**
 * A message the host app puts in front of the conversation when the chat opens (for instance
 * the course the visitor asks about); sent to the chat server as JSON.
 */
public class WebProphetMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
