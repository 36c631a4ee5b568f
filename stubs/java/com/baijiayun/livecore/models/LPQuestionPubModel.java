/*
 * Stand-in for the live core's changed question (com.baijiayun.livecore, not served): its status,
 * whole thread and asker.
 */
package com.baijiayun.livecore.models;

import java.util.ArrayList;

public class LPQuestionPubModel {
    public String id;
    public int status;
    public long lastTime;
    public String owner;
    public ArrayList<LPQuestionPullListItem> content;
    public LPQuestionCategoryModel categoryModel;
}
