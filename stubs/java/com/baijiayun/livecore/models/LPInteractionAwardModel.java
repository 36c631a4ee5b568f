/*
 * Stand-in for the live core's awards (likes) of a class (com.baijiayun.livecore, not served):
 * who was awarded, and each user's count per award type.
 */
package com.baijiayun.livecore.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPInteractionAwardModel {
    public AwardValue value;
    /** A record of the awards so far (sent on entering), not a new award. */
    public boolean isFromCache;

    public static class AwardValue {
        /** "-1": awarded to the students in toStudents. */
        public String to;
        public List<String> toStudents;
        public Map<String, AwardRecord> recordAward = new HashMap<>();
    }

    public static class AwardRecord {
        public String name;
        /** All the user's awards. */
        public int count;
        public Map<String, Integer> typeCount;
    }
}
