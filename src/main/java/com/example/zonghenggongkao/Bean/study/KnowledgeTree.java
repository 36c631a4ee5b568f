/*
 * Models a tree by nesting: each node holds its own counts and a list of child nodes of the same
 * type. Walking it therefore needs recursion or an explicit stack.
 */
package com.example.zonghenggongkao.Bean.study;

import java.util.List;

/**
 * A knowledge point of the user's wrong-question, favorite or note tree, with its sub-points.
 * count is the number of questions filed under it, doneCount and totalCount the practice counts.
 */
public class KnowledgeTree {
    private int knowledgeId;
    private String name;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int count;
    /**
     * Paired with totalCount for progress. For example, doneCount 30 of totalCount 120 is 25
     * percent.
     */
    private int doneCount;
    private int totalCount;
    /**
     * Null or empty at a leaf, so a walk must stop there. Nothing here checks that the tree has no
     * cycles or that a parent's counts match its children's.
     */
    private List<KnowledgeTree> children;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<KnowledgeTree> getChildren() {
        return children;
    }

    public void setChildren(List<KnowledgeTree> children) {
        this.children = children;
    }
}
