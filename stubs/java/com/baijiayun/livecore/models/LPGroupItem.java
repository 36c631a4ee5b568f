/*
 * Stand-in for the live core's group of a split class (com.baijiayun.livecore, not served):
 * the group's id and name.
 */
package com.baijiayun.livecore.models;

public class LPGroupItem {
    public int id;
    public LPGroupItemModel groupItemModel = new LPGroupItemModel();

    public static class LPGroupItemModel {
        public String name = "";
    }
}
