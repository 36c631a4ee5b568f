package com.baijiayun.videoplayer.bean;

/**
 * Stand-in for the player core's RedPacketBean (not served); only named as a result type of the network
 * APIService, so it has no members.
 */
public class RedPacketBean {
}
