/*
 * The fields are filled by JSON parsing, and each call fixes the type of data.
 */
package com.baijiayun.network.model;

/**
 * The playback server's answer envelope: code 0 means success and data holds the result,
 * otherwise msg tells what went wrong.
 */
public class LPShortResult<T> {
    public int code;
    public String msg;
    public T data;
}
