/*
 * name starts empty rather than null; the constructor sets only id.
 */
package com.baijiayun.livebase.models;

/**
 * A group of a split class: its id and name (id 0 is all groups).
 */
public class GroupItem {
    public int id;
    public String name = "";

    public GroupItem(int id) {
        this.id = id;
    }
}
