/*
 * Extends the toolbox browser window to show a shared screen inside it. At construction it merges
 * media publish events with the extra streams of the active users. It keeps only screen shares
 * from the user whose number matches the web page's id and passes each one, on the main thread, to
 * handleExtStream. That method shows the stream in a video wrapper in the content container while
 * the page is open and the video is on, and removes it otherwise. closeWebPage also removes the
 * wrapper, and onDestroy destroys it and ends the subscription.
 */
package com.baijiayun.groupclassui.window.toolbox.browser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.video.VideoContainerWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.toolbox.browser.BrowserWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BrowserWindow2 extends BrowserWindow {
    private VideoContainerWindow videoWindowWrapper;
    private Disposable disposableOfMediaPublish;
    /**
     * True while a screen share is shown in the wrapper; cleared when the video stops or the page
     * closes.
     */
    private boolean isMediaPublish = false;

    public BrowserWindow2(Context context) {
        super(context);
        subscribe();
    }

    private void handleExtStream(IMediaModel model) {
        IRouter iRouter=null;
        // The router comes from the context only when it is a RouterListener; otherwise the event
        // is dropped with no change.
        if(context instanceof RouterListener){
            iRouter= ((RouterListener) context).getRouter();
        }
        if (iRouter==null){
            return;
        }
        if (model.isVideoOn()
                && iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo() != null
                && iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo().isOpenStatus()) {
            // Announces the stream's media id on CloseDuplicateStream before showing it here.
            iRouter.getSubjectByKey(EventKey.CloseDuplicateStream).onNext(model.getMediaId());
            isMediaPublish=true;
            VideoWindow videoWindow = VideoWindow.newInstance(context, iRouter);
            videoWindow.setAspectRatio(LPConstants.LPAspectRatio.Fit);
            videoWindow.setBottomVisibility(View.GONE);
            // Every matching event replaces the previous wrapper with a new one.
            if (videoWindowWrapper != null) {
                rlContentContainer.removeView(videoWindowWrapper.getView());
                videoWindowWrapper.onDestroy();
            }
            videoWindowWrapper = new VideoContainerWindow(context, videoWindow, false);
            videoWindowWrapper.initMediaModel(model);
            videoWindowWrapper.getVideoWindow().changeVideoState(model);
            rlContentContainer.addView(videoWindowWrapper.getView());
        } else {
            // On video off or a closed page the wrapper's view is removed, but the wrapper is kept
            // until the next replacement or onDestroy.
            isMediaPublish = false;
            if (videoWindowWrapper != null) {
                if(videoWindowWrapper.getVideoWindow() != null){
                    videoWindowWrapper.getVideoWindow().changeVideoState(model);
                }
                rlContentContainer.removeView(videoWindowWrapper.getView());
            }
        }
    }

    private void subscribe() {
        // Runs from the constructor, so routerListener must already be non-null at that point.
        // Each emitted list of active users is flattened to the extra streams of the users that
        // have any.
        Observable<IMediaModel> userObservable = routerListener.getLiveRoom().getSpeakQueueVM()
                .getObservableOfActiveUsers()
                .flatMap(Observable::fromIterable)
                .filter(user -> user.getExtraStreams()!=null)
                .flatMap(user -> Observable.fromIterable(user.getExtraStreams()));
        disposableOfMediaPublish = routerListener.getLiveRoom()
                .getSpeakQueueVM()
                .getObservableOfMediaPublish()
                .mergeWith(userObservable)
                .filter(model -> routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo() != null)
                .filter(model -> TextUtils.equals(model.getUser().getNumber(),
                        routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().id))
                .filter(model -> routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().isOpenStatus() ?
                        (routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo().isScreenShare && model.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare) :
                        model.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    handleExtStream(model);
                });
    }

    @Override
    protected void closeWebPage() {
        super.closeWebPage();
        isMediaPublish = false;
        // The wrapper is only detached here; the next matching event destroys and replaces it.
        if (videoWindowWrapper != null) {
            rlContentContainer.removeView(videoWindowWrapper.getView());
        }
    }

    public boolean isMediaPublish() {
        return isMediaPublish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoWindowWrapper != null) {
            videoWindowWrapper.onDestroy();
        }
        RxUtils.dispose(disposableOfMediaPublish);
    }
}
