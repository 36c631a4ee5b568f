/*
 * Stand-in for the live core's selling show (com.baijiayun.livecore, not served): there is no
 * show server, so likes and product link taps are counted locally, and a sent like changes the
 * room's count at once.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPProductLinkClickEventModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveShowVM {
    private final List<LPProductLinkClickEventModel> linkClicks = new ArrayList<>();
    private final PublishSubject<Integer> likeCountChange = PublishSubject.create();
    private int liveLikeCount;

    public int getLiveLikeCount() {
        return liveLikeCount;
    }

    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCountChange;
    }

    public void requestLiveLikeCount() {
        likeCountChange.onNext(liveLikeCount);
    }

    public void requestSendLiveLike(int count) {
        liveLikeCount += count;
        likeCountChange.onNext(liveLikeCount);
    }

    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        linkClicks.add(model);
    }

    public List<LPProductLinkClickEventModel> getLinkClicks() {
        return linkClicks;
    }
}
