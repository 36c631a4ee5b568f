/*
 * Stand-in for the live core's result of a lottery (com.baijiayun.livecore, not served): the
 * prize, when the lottery began, and the winners. The teacher draws it; the local room has no
 * teacher client, so none is sent there.
 */
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPLotteryResultModel {
    public String lotteryName;
    /** The lottery's start (seconds), which a winner's contact details are sent with. */
    public long beginTime;
    public List<LPLotteryHitModel> hitList = new ArrayList<>();

    public static class LPLotteryHitModel {
        public String name;
        public String number;
    }
}
