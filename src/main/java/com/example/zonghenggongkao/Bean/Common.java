/*
 * Holds a success flag and a message, plus an index that ties a reply to one of several uploaded
 * files.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The backend's plain reply: whether the call succeeded and its message.
 */
public class Common {
    private boolean success;
    private String message;
    /**
     * Defaults to 0 when never set, which is also a valid first position.
     */
    private int index;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Position of the uploaded file this reply belongs to. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
