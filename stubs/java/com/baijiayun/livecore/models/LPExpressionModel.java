/*
 * Stand-in for the live core's chat emoji (com.baijiayun.livecore, not served): its name and key
 * as written in a message ("[name]") and its picture.
 */
package com.baijiayun.livecore.models;

public class LPExpressionModel {
    public String name;
    public String key;
    public String url;
}
