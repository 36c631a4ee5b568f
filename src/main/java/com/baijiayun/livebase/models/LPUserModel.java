/*
 * Backs IUserModel with public fields, and each getter returns its field unchanged; getGroup reads
 * groupId. The no-argument constructor leaves the strings null, the role Student, the client
 * Android and the group 0. The four-argument constructor sets only the id, number, name and role;
 * the client and group keep those same defaults.
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A user of the room as the server describes it: id, number (the account), name, avatar, role,
 * client and group.
 */
public class LPUserModel implements IUserModel {
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    public LPConstants.LPEndType endType = LPConstants.LPEndType.Android;
    /**
     * 0 until set; GroupItem uses id 0 to mean all groups.
     */
    public int groupId;

    public LPUserModel() {
    }

    public LPUserModel(String userId, String number, String name, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    @Override
    public int getGroup() {
        return groupId;
    }
}
