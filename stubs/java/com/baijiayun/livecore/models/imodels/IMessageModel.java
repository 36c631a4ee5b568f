/*
 * Stand-in for the live core's chat message interface (com.baijiayun.livecore, not served):
 * the members the room UI reads.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageDataModel;

import java.util.Date;
import java.util.List;

public interface IMessageModel {
    String getId();

    IUserModel getFrom();

    String getTo();

    IUserModel getToUser();

    String getContent();

    LPConstants.MessageType getMessageType();

    Date getTimestamp();

    String getUrl();

    LPMessageDataModel getData();

    boolean isPrivateChat();

    int getWallState();

    IMessageModel getReference();

    List<LPUserModel> getAtUserList();
}
