/*
 * Stand-in for the live core's answer of one student in an answerer round (com.baijiayun.livecore,
 * not served).
 */
package com.baijiayun.livecore.models;

public class LPUserAnswerDetail {
    public boolean isCorrect;

    public boolean isCorrect() {
        return isCorrect;
    }
}
