/*
 * Stand-in for the live core's the result of a lottery (com.baijiayun.livecore, not served): a signal the local
 * room never sends, so it carries no data.
 */
package com.baijiayun.livecore.models;

public class LPLotteryResultModel {
}
