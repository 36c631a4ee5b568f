/*
 * Stand-in for the live core's entry of a question thread (com.baijiayun.livecore, not served):
 * the question or an answer, who wrote it and when.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

public class LPQuestionPullListItem {
    public LPUserModel from;
    public String content;
    public long time;
}
