/*
 * Mutable tree node holding a bean's counts and star level, its parent link, its child list, and
 * its open and checked flags. The adapter links nodes through addChild and toggles expand, both
 * package-private. Level and leaf state are computed from the links each time they are read.
 */
package com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a knowledge tree list, built by TreeListViewAdapter from a data bean. The level is
 * the depth below the root, 0 for a root.
 */
public class TreeNode {
    private final int id;
    private final String name;
    private final int count;
    private final int doneCount;
    private final int totalCount;
    private final int starLevel;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expand;
    private boolean checked;

    public TreeNode(int id, String name, int count, int doneCount, int totalCount, int starLevel) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.doneCount = doneCount;
        this.totalCount = totalCount;
        this.starLevel = starLevel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public TreeNode getParent() {
        return parent;
    }

    /** The parent's id, or 0 for a root. */
    public int getParentId() {
        return parent == null ? 0 : parent.getId();
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    void addChild(TreeNode child) {
        // Sets the back link and then appends, so children keep insertion order.
        child.parent = this;
        children.add(child);
    }

    public int getLevel() {
        // Counts parents recursively: a grandchild of a root gives 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        // A node with no linked children is a leaf, and tapping it does not open or close
        // anything.
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
