/*
 * Stand-in for the live core's request of a page of questions (com.baijiayun.livecore, not
 * served): isSelf 1 asks for the user's own questions only.
 */
package com.baijiayun.livecore.models;

public class LPQuestionPullReqModel {
    public int page;
    public int countPerPage;
    public int status;
    public int isSelf;
}
