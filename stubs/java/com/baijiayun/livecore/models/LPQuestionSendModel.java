/*
 * Stand-in for the live core's newly asked question (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

public class LPQuestionSendModel {
    public String id;
    public int status;
    public String content;
    public LPUserModel from;
    public long time;
    public long lastTime;
    public LPQuestionCategoryModel lpQuestionCategoryModel;
}
