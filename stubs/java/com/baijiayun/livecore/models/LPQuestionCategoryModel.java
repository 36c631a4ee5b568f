/*
 * Stand-in for the live core's question counts (com.baijiayun.livecore, not served): all,
 * answered, answered but not published, published.
 */
package com.baijiayun.livecore.models;

public class LPQuestionCategoryModel {
    public int total;
    public int reply;
    public int replynopub;
    public int pub;
}
