/*
 * Carries a numeric code next to the message, so callers can branch on getCode() instead of
 * parsing text.
 */
package com.baijiayun.network;

/**
 * A failed request or download: the HTTP status code (or a negative local code, e.g. -5 for a
 * failed stream) and the message.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
