/*
 * Stand-in for the live core's report of a document's translation on the document server
 * (com.baijiayun.livecore, not served): a code (-1: failed) and the message to show.
 */
package com.baijiayun.livecore.models;

public class LPDocTranslateProgressModel {
    public int code;
    public String msg;

    public LPDocTranslateProgressModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
