/*
 * Stand-in for the live core's page of questions (com.baijiayun.livecore, not served), with the
 * request's status and self flag and the room's counts.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPQuestionPullResModel {
    public int status;
    public boolean isSelf;
    public List<LPQuestionPullResItem> list;
    public LPQuestionCategoryModel lpQuestionCategoryModel;
}
