/*
 * Stand-in for the live core's state of forbidding chat (com.baijiayun.livecore, not served): for
 * the whole room, forbidden or not.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

public class LPRoomForbidChatResult {
    public LPConstants.LPForbidChatType type = LPConstants.LPForbidChatType.TYPE_ALL;
    public boolean isForbid;

    public LPRoomForbidChatResult(boolean isForbid) {
        this.isForbid = isForbid;
    }
}
