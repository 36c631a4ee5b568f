/*
 * Stand-in for the live core's a key-value setting of the room (com.baijiayun.livecore, not served): a signal the local
 * room never sends, so it carries no data.
 */
package com.baijiayun.livecore.models;

public class LPKVModel {
}
