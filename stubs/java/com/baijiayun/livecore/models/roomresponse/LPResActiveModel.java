/*
 * Stand-in for the live core's room signal LPResActiveModel (com.baijiayun.livecore, not served): the local
 * room never sends it, so it carries no data.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResActiveModel {
}
