/*
 * A recursive node of the area tree. Each node carries an id, a name and a list of nodes of the
 * same type, so province, city and district levels nest inside one another.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * One area of the province / city / district tree; its children are the areas of the next level.
 */
public class AreaTree {
    private int areaId;
    private String name;
    /**
     * Not initialised here, so it stays null until set. Code walking down the tree should check it
     * before use.
     */
    private List<AreaTree> children;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaTree> getChildren() {
        return children;
    }

    public void setChildren(List<AreaTree> children) {
        this.children = children;
    }

    /**
     * The picker wheels show an item by its text.
     */
    @Override
    public String toString() {
        return name;
    }
}
