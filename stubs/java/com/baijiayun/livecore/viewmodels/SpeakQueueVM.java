/*
 * Stand-in for the live core's queue of speakers (com.baijiayun.livecore, not served): no media
 * server, so no mixed stream and no picture; the teacher presents, speaking with the microphone
 * on and the camera off, and nobody else speaks.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final IUserModel presenter;
    private final List<IMediaModel> activeUserList = new ArrayList<>();
    private final PublishSubject<List<IMediaModel>> activeUsers = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaPublish = PublishSubject.create();
    private final BehaviorSubject<String> presenterChange;
    private final PublishSubject<LPMirrorModeModel> mirrorMode = PublishSubject.create();
    /** The users whose videos are mirrored, horizontally and vertically. */
    private final Set<String> horizontalMirrorModeSet = new HashSet<>();
    private final Set<String> verticalMirrorModeSet = new HashSet<>();

    public SpeakQueueVM(LPUserModel presenter) {
        this.presenter = presenter;
        activeUserList.add(new LPMediaModel(presenter, false, true));
        presenterChange = BehaviorSubject.createDefault(presenter.userId);
    }

    public boolean isMixModeOn() {
        return false;
    }

    public List<IMediaModel> getActiveUserList() {
        return activeUserList;
    }

    /** The presenter's user id. */
    public String getPresenter() {
        return presenter.getUserId();
    }

    public boolean isPresenterUser(IUserModel user) {
        return user != null && presenter.getUserId().equals(user.getUserId());
    }

    /** Asks for the speakers; they arrive on the active users observable. */
    public void requestActiveUsers() {
        activeUsers.onNext(new ArrayList<>(activeUserList));
    }

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }

    /** A speaker's camera or microphone turned on or off. */
    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublish;
    }

    /** The presenter's user id, and each change of presenter. */
    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    /** Mirrors everyone's videos (1 on) horizontally and vertically. */
    public void requestMirrorModeAllSwitch(int horizonMirrorMode, int verticalMirrorMode) {
        for (IMediaModel m : activeUserList) {
            String id = m.getUser().getUserId();
            if (horizonMirrorMode == 1) horizontalMirrorModeSet.add(id); else horizontalMirrorModeSet.remove(id);
            if (verticalMirrorMode == 1) verticalMirrorModeSet.add(id); else verticalMirrorModeSet.remove(id);
        }
        LPMirrorModeModel model = new LPMirrorModeModel();
        model.isToAll = true;
        model.horizonMirrorMode = horizonMirrorMode;
        model.verticalMirrorMode = verticalMirrorMode;
        mirrorMode.onNext(model);
    }

    public Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        return mirrorMode;
    }

    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    /** Stops another user's speaking. */
    public void closeOtherSpeak(String userId) {
        for (IMediaModel m : new ArrayList<>(activeUserList)) {
            if (!m.getUser().getUserId().equals(userId)) continue;
            activeUserList.remove(m);
            LPMediaModel off = new LPMediaModel((LPUserModel) m.getUser(), false, false);
            mediaPublish.onNext(off);
        }
    }
}
