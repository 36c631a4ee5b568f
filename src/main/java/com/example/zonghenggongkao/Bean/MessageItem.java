/*
 * Flat holder of one message: id, title, body, an int type that decides how relateId is read, a
 * read flag, a send time as text and a head image address. Accessors are plain, with no checks.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A message to the user: type 1 is a notice, type 2 a punch-card task (relateId is its task).
 */
public class MessageItem {
    private int messageId;
    private String title;
    private String content;
    private int type;
    /**
     * Only type 2 gives this a meaning; with type 1 it carries no defined role and stays 0 unless
     * set.
     */
    private int relateId;
    /**
     * Defaults to false, so a message with no read value counts as unread.
     */
    private boolean read;
    /**
     * Kept as text, not a date, so sorting by it compares strings.
     */
    private String submitTime;
    private String userHeadImageUri;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getUserHeadImageUri() {
        return userHeadImageUri;
    }

    public void setUserHeadImageUri(String userHeadImageUri) {
        this.userHeadImageUri = userHeadImageUri;
    }
}
