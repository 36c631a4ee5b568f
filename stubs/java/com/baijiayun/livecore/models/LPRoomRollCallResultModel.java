/*
 * Stand-in for the live core's result of a roll call (com.baijiayun.livecore, not served): who
 * answered and who did not.
 */
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPRoomRollCallResultModel {
    public List<User> ackList = new ArrayList<>();
    public List<User> nackList = new ArrayList<>();

    public static class User {
        public String name;
        public String number;
    }
}
