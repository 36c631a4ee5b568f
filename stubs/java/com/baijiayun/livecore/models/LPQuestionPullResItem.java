/*
 * Stand-in for the live core's question with its answers (com.baijiayun.livecore, not served);
 * status holds the bits of QuestionStatus.
 */
package com.baijiayun.livecore.models;

import java.util.ArrayList;

public class LPQuestionPullResItem {
    public String id;
    public int status;
    public long lastTime;
    public ArrayList<LPQuestionPullListItem> itemList = new ArrayList<>();
}
