/*
 * Describes one day's task as two ids, a name, a time string and a status string, with plain
 * accessors.
 */
package com.example.zonghenggongkao.Bean.card;

/**
 * One day's task of a check-in activity. status is one of "unStart", "doing", "unCard",
 * "finish", "replenish", "replenishApply", "replenishFinish".
 */
public class CardTask {
    private int cardTaskId;
    /**
     * Links the task back to its check-in activity by that activity's id.
     */
    private int cardId;
    private String name;
    /**
     * A string, so comparing or sorting by time goes by text, not by date.
     */
    private String taskTime;
    /**
     * Kept as text, so checks compare against the listed values exactly; a misspelt or null status
     * matches none of them.
     */
    private String status;

    public int getCardTaskId() {
        return cardTaskId;
    }

    public void setCardTaskId(int cardTaskId) {
        this.cardTaskId = cardTaskId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
