package com.baijiayun.liveuibase.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.base.BaseViewModel;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The room screen's shared state, scoped to the room activity: the entered room, where the PPT
 * and videos are, and the actions the panels ask of each other.
 */
public class RouterViewModel extends BaseViewModel {

    private LiveRoom liveRoom;

    /** The tabs of the questions-and-answers panel. */
    public enum QATabStatus {
        AllStatus, ToAnswer, ToPublish, Published
    }

    /** True once the room is entered and the panels may start. */
    public final MutableLiveData<Boolean> actionNavigateToMain = new MutableLiveData<>();
    /** Enter the room again (true: after a reconnect). */
    public final MutableLiveData<Boolean> actionReEnterRoom = new MutableLiveData<>();
    public final MutableLiveData<Unit> actionDismissError = new MutableLiveData<>();
    /** The user chatted with privately; null is the whole room. */
    public final MutableLiveData<IUserModel> privateChatUser = new MutableLiveData<>();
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
    public final MutableLiveData<Switchable> switch2MainVideo = new MutableLiveData<>();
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

    /** The room shows the chat wall instead of the PPT. */
    private boolean liveWall;
    private boolean fullScreen;
    private boolean drawingAuth;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isLiveRoomInitialized() {
        return liveRoom != null;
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
        this.fullScreen = fullScreen;
    }

    /** The user may operate an H5 courseware: a teacher or assistant. */
    public boolean canOperateH5PPT() {
        return liveRoom != null && liveRoom.isTeacherOrAssistant();
    }

    /**
     * Asks the room to swap the PPT and the main video for everyone (true: video to the max
     * screen); the local room has no one else to tell.
     */
    public void requestPPTVideoSwitch(boolean switchToVideo) {
    }
}
