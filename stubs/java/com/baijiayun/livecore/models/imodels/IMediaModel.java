/*
 * Stand-in for the live core's media stream of a user (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {
    IUserModel getUser();

    boolean isVideoOn();

    boolean isAudioOn();
}
