/*
 * Stand-in for the live core's change of a question by the teacher (com.baijiayun.livecore, not
 * served): its new status and an answer to add.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPQuestionPubTriggerModel {
    public String id;
    public int status;
    public String content;
    public IUserModel from;

    public LPQuestionPubTriggerModel(String id, int status, String content, IUserModel from) {
        this(id, status, from);
        this.content = content;
    }

    public LPQuestionPubTriggerModel(String id, int status, IUserModel from) {
        this.id = id;
        this.status = status;
        this.from = from;
    }
}
