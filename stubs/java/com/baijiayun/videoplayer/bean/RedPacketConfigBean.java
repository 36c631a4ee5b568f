/*
 * Stand-in for the player core's RedPacketConfigBean (not served); only named as a result type of the network
 * APIService, so it has no members.
 */
package com.baijiayun.videoplayer.bean;

public class RedPacketConfigBean {
}
