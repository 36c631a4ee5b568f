/*
 * Holds one question's number and outcome for display in a practice report.
 */
package com.example.zonghenggongkao.Bean.study.report;

/**
 * One answered question of a report: sort is its 1-based number in the practice, status
 * "correct", "incorrect" or "none".
 */
public class QuestionItem {
    /**
     * Starts at 1; the third question of the practice has sort 3.
     */
    private int sort;
    private String status;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
