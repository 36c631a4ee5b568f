/*
 * Carries a success flag and a message for a coupon claim. It has the same two fields as the
 * general Common reply, but no index.
 */
package com.example.zonghenggongkao.Bean;

/**
 * Answer to claiming a coupon batch: whether it worked, and the server's message.
 */
public class GetcouponBean {
    private boolean success;
    private String message;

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
}
