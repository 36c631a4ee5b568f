/*
 * Stand-in for the live core's media stream (com.baijiayun.livecore, not served): a user's camera
 * and microphone as the room announces them.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

public class LPMediaModel implements IMediaModel {
    public LPUserModel user;
    public boolean videoOn;
    public boolean audioOn;
    public LPConstants.MediaSourceType mediaSourceType = LPConstants.MediaSourceType.MainCamera;
    public List<IMediaModel> extraStreams = new ArrayList<>();

    public LPMediaModel(LPUserModel user, boolean videoOn, boolean audioOn) {
        this.user = user;
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public String getMediaId() {
        return mediaSourceType == LPConstants.MediaSourceType.MainCamera ? user.userId : user.userId + "_" + mediaSourceType.ordinal();
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaSourceType;
    }

    @Override
    public boolean isMixedStream() {
        return false;
    }

    @Override
    public boolean isWarmingUpVideo() {
        return false;
    }

    @Override
    public List<IMediaModel> getExtraStreams() {
        return extraStreams;
    }
}
