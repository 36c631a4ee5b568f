/*
 * Holds an error code and message that cannot change. The one-argument constructor stores an empty
 * message, so getMessage never returns null for errors built that way.
 */
package com.baijiayun.livebase.context;

/**
 * An error of the live room: a code and a message to show.
 */
public class LPError {
    private final long code;
    private final String message;

    public LPError(long code) {
        this(code, "");
    }

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
