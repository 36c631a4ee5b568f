/*
 * Stand-in for the live core's enterprise-room features (com.baijiayun.livecore, not served): the
 * graphic live (图文直播). The host posts from the live service's console, which the local room
 * does not have, so there are no posts and no changes.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveConfig;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel;

import io.reactivex.Observable;

public class LiveEEVM {
    private final LPRoomInfo roomInfo;

    public LiveEEVM(LPRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LPGraphicLiveConfig getGraphicConfig() {
        return roomInfo.graphicLiveConfig;
    }

    /** A page of posts (0: the newest page). */
    public Observable<LPGraphicLiveDataModel> requestGraphicLiveData(int page) {
        LPGraphicLiveDataModel model = new LPGraphicLiveDataModel();
        // The page argument is ignored: every request gets page 1, the oldest, with an empty list,
        // unlike the live core, which returns the page asked for.
        model.page = 1;
        return Observable.just(model);
    }

    public Observable<LPGraphicLiveConfig> getObservableOfGraphicLiveConfigChange() {
        return Observable.never();
    }

    public Observable<LPGraphicLiveContentModel> getObservableOfGraphicLiveNewMessage() {
        return Observable.never();
    }

    public Observable<LPGraphicLiveContentModel> getObservableOfGraphicLiveDeleteMessage() {
        return Observable.never();
    }
}
