/*
 * Stand-in for the live core's media stream of a user (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.List;

public interface IMediaModel {
    IUserModel getUser();

    boolean isVideoOn();

    boolean isAudioOn();

    /** The user id, then "_" and the source number for sources other than the main camera. */
    String getMediaId();

    LPConstants.MediaSourceType getMediaSourceType();

    /** The mixed stream of all speakers (mix mode). */
    boolean isMixedStream();

    /** A teacher's video shown to students before class. */
    boolean isWarmingUpVideo();

    /** The user's streams besides the main camera. */
    List<IMediaModel> getExtraStreams();
}
