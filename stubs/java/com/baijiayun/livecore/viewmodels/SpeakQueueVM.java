/*
 * Stand-in for the live core's queue of speakers (com.baijiayun.livecore, not served): no media
 * server, so no mixed stream; the teacher presents and nobody else speaks.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

public class SpeakQueueVM {
    private final IUserModel presenter;
    private final List<IMediaModel> activeUserList = new ArrayList<>();

    public SpeakQueueVM(IUserModel presenter) {
        this.presenter = presenter;
    }

    public boolean isMixModeOn() {
        return false;
    }

    public List<IMediaModel> getActiveUserList() {
        return activeUserList;
    }

    public boolean isPresenterUser(IUserModel user) {
        return user != null && presenter.getUserId().equals(user.getUserId());
    }

    /** Stops another user's speaking. */
    public void closeOtherSpeak(String userId) {
        activeUserList.removeIf(m -> m.getUser().getUserId().equals(userId));
    }
}
