/*
 * Stand-in for the live core's a teaching tool closed by the teacher (com.baijiayun.livecore, not served): a signal the local
 * room never sends, so it carries no data.
 */
package com.baijiayun.livecore.models;

public class LPComponentDestroyModel {
}
