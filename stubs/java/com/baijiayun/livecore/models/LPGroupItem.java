/*
 * Stand-in for the live core's group of a split class (com.baijiayun.livecore, not served):
 * the group's id and its description.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.GroupItem;

public class LPGroupItem {
    public int id;
    public GroupItem groupItemModel;

    public LPGroupItem(int id) {
        this.id = id;
        groupItemModel = new GroupItem(id);
    }
}
