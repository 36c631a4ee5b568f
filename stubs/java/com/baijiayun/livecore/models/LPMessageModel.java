/*
 * Stand-in for the live core's chat message (com.baijiayun.livecore, not served): a message kept
 * by the local chat stand-in, from a user, with text or a picture address, its time and an
 * optional quoted message.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;
import java.util.List;

public class LPMessageModel implements IMessageModel {
    public String id;
    public LPUserModel from;
    public String to = "-1";
    public IUserModel toUser;
    public String content = "";
    public String url;
    public LPConstants.MessageType messageType = LPConstants.MessageType.Text;
    public Date timestamp = new Date();
    public LPMessageDataModel data;
    public int wallState;
    public IMessageModel reference;
    public List<LPUserModel> atUserList;
    public String translateLanguage;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public IUserModel getToUser() {
        return toUser;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return messageType;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public LPMessageDataModel getData() {
        return data;
    }

    /** Sent to one user rather than the room ("-1"). */
    @Override
    public boolean isPrivateChat() {
        return to != null && !"-1".equals(to);
    }

    @Override
    public int getWallState() {
        return wallState;
    }

    @Override
    public IMessageModel getReference() {
        return reference;
    }

    @Override
    public List<LPUserModel> getAtUserList() {
        return atUserList;
    }
}
