/*
 * Stand-in for the live core's list of users barred from chatting (com.baijiayun.livecore, not
 * served).
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPForbidUserModel;

import java.util.List;

public class LPResRoomForbidListModel {
    public List<LPForbidUserModel> userList;
}
