/*
 * Holds one question's answer for sending a practice submission: the question and related ids, the
 * answer the user gave and how it was judged, with plain getters and setters and no checks.
 */
package com.example.zonghenggongkao.Bean.study;

/**
 * The answer to one question of a submitted practice. detailStatus is "correct", "incorrect" or
 * "none" for a question left blank.
 */
public class PracticeSubmitDetail {
    private int questionId;
    private int relateId;
    private String userAnswer;
    /**
     * No check limits detailStatus to the three values the class comment lists, so any string is
     * stored as given.
     */
    private String detailStatus;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getRelateId() {
        return relateId;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }
}
