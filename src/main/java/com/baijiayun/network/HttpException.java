package com.baijiayun.network;

/**
 * A failed network call or download, with an error code.
 */
public class HttpException extends Exception {
    public HttpException(int code, String message) {
        super(message);
    }
}
