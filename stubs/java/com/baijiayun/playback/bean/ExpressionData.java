/*
 * Stand-in for the playback core's ExpressionData (not served); only named as a result type of the network
 * APIService, so it has no members.
 */
package com.baijiayun.playback.bean;

public class ExpressionData {
}
