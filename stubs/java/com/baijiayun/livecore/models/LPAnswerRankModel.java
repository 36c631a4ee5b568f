/*
 * Stand-in for the live core's ranking of an answerer (quiz) round (com.baijiayun.livecore, not
 * served): each student's place.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerRankModel {
    public List<AnswerRankContent> list;

    public static class AnswerRankContent {
        public int rank;
        public String userName;
        public String userNumber;
        public int groupId;
    }
}
