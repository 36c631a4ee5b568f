/*
 * Stand-in for the live core's model of a room's document (com.baijiayun.livecore, not served):
 * its name.
 */
package com.baijiayun.livecore.models;

public class LPDocModel {
    public String name;
}
