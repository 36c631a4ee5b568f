/*
 * The constructor sets only the code and the name. Avatar and customStr stay null until assigned.
 * userType defaults to Student, so any other role must be set explicitly.
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;

import java.io.Serializable;

/**
 * What a student needs to enter a live room by join code (参加码): the code and the name shown
 * in the room. Serializable so the room screen gets it in its intent.
 */
public class LPJoinCodeEnterRoomModel implements Serializable {
    public String joinCode;
    public String userName;
    public String userAvatar;
    public String customStr;
    public LPConstants.LPUserType userType = LPConstants.LPUserType.Student;

    public LPJoinCodeEnterRoomModel(String joinCode, String userName) {
        this.joinCode = joinCode;
        this.userName = userName;
    }
}
