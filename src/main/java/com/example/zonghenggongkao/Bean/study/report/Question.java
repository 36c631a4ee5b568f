/*
 * Groups a report's answered questions under one knowledge point name, with plain getters and
 * setters.
 */
package com.example.zonghenggongkao.Bean.study.report;

import java.util.List;

/**
 * The questions of a practice report that belong to one knowledge point.
 */
public class Question {
    private String knowledgeName;
    /**
     * Each item carries the question's number within the whole practice, not within this group.
     */
    private List<QuestionItem> items;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public List<QuestionItem> getItems() {
        return items;
    }

    public void setItems(List<QuestionItem> items) {
        this.items = items;
    }
}
