/*
 * Stand-in for the live core's list of users in the room (com.baijiayun.livecore, not served):
 * the users the local room holds, without groups.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPGroupItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineUserVM {
    private final List<LPUserModel> users;
    private final Map<Integer, LPGroupItem> groupMap = new HashMap<>();

    public OnlineUserVM(List<LPUserModel> users) {
        this.users = users;
    }

    public Map<Integer, LPGroupItem> getGroupMap() {
        return groupMap;
    }

    public boolean enableMyGroupUsersPublish() {
        return false;
    }

    public IUserModel getUserByNumber(String number) {
        for (LPUserModel user : users) {
            if (user.number.equals(number)) return user;
        }
        return null;
    }

    public int getUserCount() {
        return users.size();
    }
}
