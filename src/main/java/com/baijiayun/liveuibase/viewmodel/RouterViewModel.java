/*
 * Shares state among the room screen's panels through public MutableLiveData fields: one panel
 * posts a value and the panels observing it react. Plain fields hold the room, the PPT view, the
 * main video item and some screen flags, and changing those notifies nobody. setLiveRoom must come
 * before subscribe or anything else that reads liveRoom, since both dereference it. subscribe
 * turns the room's RxJava signals into LiveData values on the main thread, where setValue must
 * run.
 */
package com.baijiayun.liveuibase.viewmodel;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.ppt.PadPPTView;
import com.baijiayun.liveuibase.speaklist.item.RemoteItem;
import com.baijiayun.liveuibase.base.BaseViewModel;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The room screen's shared state, scoped to the room activity: the entered room, where the PPT
 * and videos are, and the actions the panels ask of each other.
 */
public class RouterViewModel extends BaseViewModel {

    /** The entered room (read directly by the room's Java panels too). */
    public LiveRoom liveRoom;

    /** The tabs of the questions-and-answers panel. */
    public enum QATabStatus {
        AllStatus, ToAnswer, ToPublish, Published
    }

    /** True once the room is entered and the panels may start. */
    public final MutableLiveData<Boolean> actionNavigateToMain = new MutableLiveData<>();
    /** Enter the room again (true: after a reconnect). */
    public final MutableLiveData<Boolean> actionReEnterRoom = new MutableLiveData<>();
    /**
     * Carries no data: posting Unit is the whole event, as with the other Unit fields.
     */
    public final MutableLiveData<Unit> actionDismissError = new MutableLiveData<>();
    /** The user chatted with privately; null is the whole room. */
    public final MutableLiveData<IUserModel> privateChatUser = new MutableLiveData<>();
    /** The user picked to mention (@) in the chat. */
    public final MutableLiveData<IUserModel> chooseAtUser = new MutableLiveData<>();
    /** A message the user reports. */
    public final MutableLiveData<IMessageModel> action2Report = new MutableLiveData<>();
    /** Open the message input, with the given text. */
    public final MutableLiveData<String> actionShowSendMessageFragment = new MutableLiveData<>();
    /** The user's own broadcast (push) is on. */
    public final MutableLiveData<Boolean> broadcastStatus = new MutableLiveData<>();
    /** 0 none, 1 applying, 2 speaking. */
    public final MutableLiveData<Integer> speakApplyStatus = new MutableLiveData<>();

    /** The item to show in the max screen (the big area), the main video place, the speakers list. */
    public final MutableLiveData<Switchable> switch2MaxScreen = new MutableLiveData<>();
    /**
     * BaseSwitchItem posts an item here after taking its view out of its parent, and then records
     * MainVideo.
     */
    public final MutableLiveData<Switchable> switch2MainVideo = new MutableLiveData<>();
    /**
     * Works the same way for the speakers list; the item's status becomes SpeakList after the
     * post.
     */
    public final MutableLiveData<Switchable> switch2SpeakList = new MutableLiveData<>();
    /** An item enters (true) or leaves full screen. */
    public final MutableLiveData<Pair<Boolean, Switchable>> switch2FullScreen = new MutableLiveData<>();
    /** The main video goes back to its place. */
    public final MutableLiveData<Unit> resetMainVideoItem = new MutableLiveData<>();
    /** An external camera that stands in for the PPT: its media id and item. */
    public final MutableLiveData<Pair<String, Switchable>> extCameraData = new MutableLiveData<>();
    public final MutableLiveData<Unit> closeDrawingMode = new MutableLiveData<>();
    /** The drawing tool chosen on the PPT. */
    public final MutableLiveData<ShapeChangeData> actionNavigateToPPTDrawing = new MutableLiveData<>();
    /** Show the page picker of the PPT, with "currentIndex" and "maxIndex". */
    public final MutableLiveData<Bundle> actionShowQuickSwitchPPT = new MutableLiveData<>();
    /** The text of a text shape to edit. */
    public final MutableLiveData<String> editTextShape = new MutableLiveData<>();
    public final MutableLiveData<LPError> action2PPTError = new MutableLiveData<>();
    public final MutableLiveData<Unit> action2AnimPPTLoadFinish = new MutableLiveData<>();

    /** The number of items in the speakers list. */
    public final MutableLiveData<Integer> speakListCount = new MutableLiveData<>();
    /** An item to take out of the main video place. */
    public final MutableLiveData<Switchable> removeMainVideo = new MutableLiveData<>();
    /** A speaker's stream changed (camera or microphone on or off). */
    public final MutableLiveData<IMediaModel> notifyRemotePlayableChanged = new MutableLiveData<>();
    /** The new presenter's user id (empty: none) and stream. */
    public final MutableLiveData<Pair<String, IMediaModel>> notifyPresenterChange = new MutableLiveData<>();
    /** The presenter in mix mode changed. */
    public final MutableLiveData<IUserModel> notifyMixModePresenterChange = new MutableLiveData<>();
    /** Turn the user's own camera on (true) or off; camera and microphone together. */
    public final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAudio = new MutableLiveData<>();
    /** The user's own camera and microphone state (video, audio); the camera alone. */
    public final MutableLiveData<Pair<Boolean, Boolean>> notifyLocalPlayableChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    /** The user closes a speaker's video. */
    public final MutableLiveData<RemoteItem> notifyCloseRemoteVideo = new MutableLiveData<>();
    /** An award (like) was given, or the record of them on entering. */
    public final MutableLiveData<LPInteractionAwardModel> notifyAward = new MutableLiveData<>();
    /** Show an award to a user not on the stage: the user's name and the award. */
    public final MutableLiveData<Pair<String, LPInteractionAwardModel>> action2Award = new MutableLiveData<>();
    /** The awards so far, by user number. */
    public final Map<String, LPInteractionAwardModel.AwardRecord> awardRecord = new HashMap<>();
    public final MutableLiveData<Unit> classEnd = new MutableLiveData<>();
    /**
     * Posted by subscribe when the room reports a login conflict; the conflict's code is not
     * passed on.
     */
    public final MutableLiveData<Unit> kickOut = new MutableLiveData<>();
    /** A screen share ended while the app was in the background. */
    public final MutableLiveData<Unit> screenShareEndBackstage = new MutableLiveData<>();
    /** Put the main video in full screen. */
    public final MutableLiveData<Boolean> actionAutoMainVideo2FullScreen = new MutableLiveData<>();
    /** The custom web page closed. */
    public final MutableLiveData<String> actionCloseWebpage = new MutableLiveData<>();
    /**
     * Private, and set here only by setLiveRoom from the room's state at that moment;
     * isClassStarted() hands out this LiveData itself, so holders can post to it too.
     */
    private final MutableLiveData<Boolean> classStarted = new MutableLiveData<>();
    /** Show (true) the view in the small window over other apps, or take it back. */
    public final MutableLiveData<Pair<Boolean, View>> actionShowPiP = new MutableLiveData<>();
    /** The small window closed: the videos fit their places again. */
    public final MutableLiveData<Unit> changeAspectRatio = new MutableLiveData<>();
    /**
     * A plain field, not LiveData, so changing it notifies nobody.
     */
    private boolean inPiP;
    /** A responder (抢答) starts, with the seconds before one may answer; it ends. */
    public final MutableLiveData<Integer> actionResponderStart = new MutableLiveData<>();
    /**
     * Posted by subscribe with the end event's data turned into text by String.valueOf.
     */
    public final MutableLiveData<String> actionResponderEnd = new MutableLiveData<>();
    /** A lottery was drawn; its result page is closed. */
    public final MutableLiveData<LPLotteryResultModel> actionLotteryResult = new MutableLiveData<>();
    public final MutableLiveData<Unit> actionDismissLottery = new MutableLiveData<>();
    /** The shelf of products closed. */
    private final MutableLiveData<Boolean> actionCloseShopFragment = new MutableLiveData<>();
    /** Open a web page (its url) for the room. */
    public final MutableLiveData<String> actionShowWebpage = new MutableLiveData<>();

    /** The PPT item and the item in the main video place. */
    private PadPPTView ppt;
    /**
     * Null until setMainVideoItem is called.
     */
    private Switchable mainVideoItem;
    /** The user starts (true) or stops sharing the screen. */
    private boolean doOnStartScreenShare;

    /** The room shows the chat wall instead of the PPT. */
    private boolean liveWall;
    private boolean fullScreen;
    private boolean drawingAuth;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        // The room must not be null, because its class state is read into classStarted right away;
        // setValue needs the main thread.
        classStarted.setValue(liveRoom.isClassStarted());
    }

    public MutableLiveData<Boolean> isClassStarted() {
        // Returns the MutableLiveData itself, not a read-only view.
        return classStarted;
    }

    public PadPPTView getPpt() {
        // Null until setPpt runs; BasePPTFragment.pptView reads it through here.
        return ppt;
    }

    public void setPpt(PadPPTView ppt) {
        this.ppt = ppt;
    }

    public Switchable getMainVideoItem() {
        return mainVideoItem;
    }

    public void setMainVideoItem(Switchable mainVideoItem) {
        // Only stores the item; nothing here notifies anyone of the change.
        this.mainVideoItem = mainVideoItem;
    }

    public boolean isInPiP() {
        return inPiP;
    }

    public void setInPiP(boolean inPiP) {
        this.inPiP = inPiP;
    }

    public boolean isDoOnStartScreenShare() {
        return doOnStartScreenShare;
    }

    public void setDoOnStartScreenShare(boolean doOnStartScreenShare) {
        this.doOnStartScreenShare = doOnStartScreenShare;
    }

    public boolean isLiveRoomInitialized() {
        // True once setLiveRoom has stored a room; check it before using liveRoom.
        return liveRoom != null;
    }

    /**
     * Follows the room's signals for the panels: responders and lotteries (for students), the
     * teacher's web page, and being signed in elsewhere.
     */
    @Override
    public void subscribe() {
        // liveRoom must be set before subscribe; its tool box supplies the responder, lottery and
        // web page signals.
        ToolBoxVM toolBox = liveRoom.getToolBoxVM();
        // Each filtered signal moves to the main thread before setValue, which LiveData allows
        // only there. The filter objects are built with this view model. The start value is the
        // prepare_time entry of the event data, read as an int.
        getCompositeDisposable().add(toolBox.getObservableOfResponderStart()
                .filter(new NotTeacherOrAssistantFilter(this)::invoke)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> actionResponderStart.setValue(model.getData().get("prepare_time").getAsInt())));
        getCompositeDisposable().add(toolBox.getObservableOfResponderEnd()
                .filter(new NotTeacherOrAssistantSecondFilter(this)::invoke)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> actionResponderEnd.setValue(String.valueOf(model.getData()))));
        // Lottery results pass to actionLotteryResult as whole models once the filter lets them
        // through.
        getCompositeDisposable().add(toolBox.getObservableOfLotteryResult()
                .filter(new StudentLotteryResultFilter(this)::invoke)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actionLotteryResult::setValue));
        // Unfiltered: every custom web page signal reaches actionShowWebpage, whatever the user's
        // role.
        getCompositeDisposable().add(toolBox.getObservableOfCustomWebPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actionShowWebpage::setValue));
        // Every subscription goes into the composite disposable from BaseViewModel, so disposing
        // that ends them all.
        getCompositeDisposable().add(liveRoom.getObservableOfLoginConflict()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> kickOut.setValue(Unit.INSTANCE)));
    }

    public MutableLiveData<Boolean> getActionCloseShopFragment() {
        // The field is private, but this hands out the MutableLiveData itself.
        return actionCloseShopFragment;
    }

    /** A selling show (live show template): it has a shelf of products. */
    public boolean isSupportLiveShow() {
        // True only for a room whose template is LIVE_SHOW; false before a room is set.
        return liveRoom != null && liveRoom.getTemplateType() == LPConstants.TemplateType.LIVE_SHOW;
    }

    /** The room is shown on a TV (moved through with a remote's keys). */
    public boolean isTvMode() {
        return false;
    }

    /** A live-EE (enterprise) room. */
    public boolean isLiveEE() {
        return false;
    }

    public boolean isGetDrawingAuth() {
        return drawingAuth;
    }

    public boolean isLiveWall() {
        return liveWall;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        // Changes only the flag; nothing is told, unlike with switch2FullScreen.
        this.fullScreen = fullScreen;
    }

    /** The user may operate an H5 courseware: a teacher or assistant. */
    public boolean canOperateH5PPT() {
        // False before a room is set; after that, the room's teacher-or-assistant check decides.
        return liveRoom != null && liveRoom.isTeacherOrAssistant();
    }

    /**
     * Asks the room to swap the PPT and the main video for everyone (true: video to the max
     * screen); the local room has no one else to tell.
     */
    public void requestPPTVideoSwitch(boolean switchToVideo) {
    }
}
