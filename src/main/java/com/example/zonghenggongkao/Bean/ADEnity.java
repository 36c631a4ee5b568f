/*
 * Carries one notice line as a title plus three int ids. All four values are set once in the
 * constructor and, with no setters, never change afterwards.
 */
package com.example.zonghenggongkao.Bean;

/**
 * One line of the scrolling notice strip, made from a message.
 */
public class ADEnity {
    private String title;
    private int messageId;
    private int type;
    private int relateId;

    /**
     * Takes the values in field order: title, message id, type, related id. The three ids are
     * plain ints, so passing them in the wrong order still compiles.
     */
    public ADEnity(String title, int messageId, int type, int relateId) {
        this.title = title;
        this.messageId = messageId;
        this.type = type;
        this.relateId = relateId;
    }

    public String getTitle() {
        return title;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public int getRelateId() {
        return relateId;
    }
}
