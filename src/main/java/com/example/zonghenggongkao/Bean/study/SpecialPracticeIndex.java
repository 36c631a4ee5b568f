/*
 * Models one node of a knowledge-point tree for special practice. Each node holds a list of child
 * nodes of its own type, so a whole tree nests in one object, with plain getters and setters and
 * no validation.
 */
package com.example.zonghenggongkao.Bean.study;

import java.util.List;

/**
 * A knowledge point of the special-practice tree: its question count, how many the user has done,
 * and a mastery level of 0 to 5 stars.
 */
public class SpecialPracticeIndex {
    private int knowledgeId;
    private String name;
    private int count;
    private int doneCount;
    /**
     * starLevel is stored as given; nothing here holds it to the 0 to 5 range.
     */
    private int starLevel;
    /**
     * The tree can be any depth; a leaf holds whatever list it was given, and null if none was
     * set, since no default is made here.
     */
    private List<SpecialPracticeIndex> children;

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public List<SpecialPracticeIndex> getChildren() {
        return children;
    }

    public void setChildren(List<SpecialPracticeIndex> children) {
        this.children = children;
    }
}
