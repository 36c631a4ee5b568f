/*
 * Stand-in for the live core's view-model of a room's documents (com.baijiayun.livecore, not
 * served). The local room has no documents (its PPT is the blank whiteboard): a request for the
 * list gives an empty one. Homework is kept on the live service's document server, which the
 * local room has not: its request finds nothing to answer with.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DocListVM {
    private final PublishSubject<List<LPDocModel>> refreshDocList = PublishSubject.create();

    public void requestDocAllReq() {
        refreshDocList.onNext(new ArrayList<>());
    }

    public Observable<List<LPDocModel>> getObservableOfRefreshDocList() {
        return refreshDocList;
    }

    public void requestHomeworkAllList(String key) {
    }
}
