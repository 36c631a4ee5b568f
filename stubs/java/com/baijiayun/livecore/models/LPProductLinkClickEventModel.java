/*
 * Stand-in for the live core's report of a tapped product link (com.baijiayun.livecore, not
 * served).
 */
package com.baijiayun.livecore.models;

public class LPProductLinkClickEventModel {
    public String productLink;
    public String roomId;
    public int groupId;
    public String userName;
    public String userNumber;
}
