package com.baijiayun.playback.bean;

/**
 * Stand-in for the playback core's ExpressionData (not served); only named as a result type of the network
 * APIService, so it has no members.
 */
public class ExpressionData {
}
