/*
 * A read-only view of a room user: getGroup gives the numeric group id, and the role and client
 * come as LPConstants enums.
 */
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

/**
 * A user in a live room.
 */
public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();

    LPConstants.LPEndType getEndType();

    int getGroup();
}
