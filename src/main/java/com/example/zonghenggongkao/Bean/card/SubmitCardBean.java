/*
 * Pairs a shared Common outcome with the taskUserId of the new check-in; an unset reply reads
 * taskUserId 0, so look at common before trusting the id.
 */
package com.example.zonghenggongkao.Bean.card;

import com.example.zonghenggongkao.Bean.Common;

/**
 * Reply to a check-in: the outcome and the id of the check-in made.
 */
public class SubmitCardBean {
    private Common common;
    private int taskUserId;

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public int getTaskUserId() {
        return taskUserId;
    }

    public void setTaskUserId(int taskUserId) {
        this.taskUserId = taskUserId;
    }
}
