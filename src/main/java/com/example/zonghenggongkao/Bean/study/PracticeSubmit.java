/*
 * Builds the body sent when a practice ends or is paused: which practice, its status, the time
 * taken and the per-question entries. Every field is set through a setter, and none is checked
 * here.
 */
package com.example.zonghenggongkao.Bean.study;

import java.util.List;

/**
 * Body of a practice submission. practiceStatus "finish" grades the practice, "pause" saves it to
 * be continued; totalSecond is the time spent answering.
 */
public class PracticeSubmit {
    private int practiceId;
    /**
     * Kept as text, so a misspelled value is not caught here.
     */
    private String practiceStatus;
    /**
     * Whole seconds. A caller timing in milliseconds must divide by 1000, so 95500 ms gives 95.
     */
    private int totalSecond;
    /**
     * The per-question entries of the submission; the list is null until set.
     */
    private List<PracticeSubmitDetail> practiceSubmitDetails;

    public int getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(int practiceId) {
        this.practiceId = practiceId;
    }

    public String getPracticeStatus() {
        return practiceStatus;
    }

    public void setPracticeStatus(String practiceStatus) {
        this.practiceStatus = practiceStatus;
    }

    public int getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        this.totalSecond = totalSecond;
    }

    public List<PracticeSubmitDetail> getPracticeSubmitDetails() {
        return practiceSubmitDetails;
    }

    public void setPracticeSubmitDetails(List<PracticeSubmitDetail> practiceSubmitDetails) {
        this.practiceSubmitDetails = practiceSubmitDetails;
    }
}
