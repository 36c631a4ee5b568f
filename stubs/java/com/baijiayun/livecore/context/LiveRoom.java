/*
 * Stand-in for the live core's room (com.baijiayun.livecore, not served). A local room: the
 * student who entered and the teacher, a chat kept in memory, the template and partner settings
 * the live server holds for the room, and its other settings at their plain defaults.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LPPlayer;
import com.baijiayun.livecore.viewmodels.LPRecorder;
import com.baijiayun.livecore.viewmodels.LiveEEVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.ZXYBVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPUserModel teacher;
    private final ChatVM chatVM;
    private final OnlineUserVM onlineUserVM;
    private final SpeakQueueVM speakQueueVM;
    private LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private LPConstants.TemplateType templateType = LPConstants.TemplateType.SINGLE_VIDEO;
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final ToolBoxVM toolBoxVM;
    private final StudyRoomVM studyRoomVM = new StudyRoomVM();
    private final LiveShowVM liveShowVM = new LiveShowVM();
    private final LPRecorder recorder = new LPRecorder();
    private final LPPlayer player = new LPPlayer();
    private final ZXYBVM zxybvm = new ZXYBVM();
    private final DocListVM docListVM = new DocListVM();
    private final CloudFileVM cloudFileVM = new CloudFileVM();
    private final LiveEEVM liveEEVM = new LiveEEVM(roomInfo);
    private final BehaviorSubject<Boolean> forbidRaiseHand = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> forbidAllAudio = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> forbidStudentSwitchPPT = BehaviorSubject.createDefault(false);
    private boolean quit;
    private boolean h5PPTAuth;

    public LiveRoom(String joinCode, String userName) {
        currentUser = new LPUserModel("u-" + joinCode, "student-" + userName, userName, LPConstants.LPUserType.Student);
        teacher = new LPUserModel("t-" + joinCode, "teacher-" + joinCode, "老师", LPConstants.LPUserType.Teacher);
        List<LPUserModel> users = new ArrayList<>();
        users.add(teacher);
        users.add(currentUser);
        chatVM = new ChatVM(currentUser);
        onlineUserVM = new OnlineUserVM(users);
        speakQueueVM = new SpeakQueueVM(teacher);
        toolBoxVM = new ToolBoxVM(currentUser);
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** An assistant's rights; null for students and teachers. */
    public LPAdminAuthModel getAdminAuth() {
        return null;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public LPConstants.TemplateType getTemplateType() {
        return templateType;
    }

    /** The room's number, template and partner settings, as the live server holds them. */
    public void setRoomData(long roomId, LPConstants.TemplateType templateType, LPPartnerConfig partnerConfig) {
        roomInfo.roomId = roomId;
        this.templateType = templateType;
        this.partnerConfig = partnerConfig;
    }

    /** The chat's emoji; the local room has none. */
    public List<LPExpressionModel> getExpressions() {
        return new ArrayList<>();
    }

    /** Switching the PPT and the main video is done for everyone. */
    public boolean isSyncPPTVideo() {
        return false;
    }

    /** The student may operate an H5 (web) courseware. */
    public boolean hasH5PPTAuth() {
        return h5PPTAuth;
    }

    public void requestH5PPTAuth(boolean auth) {
        h5PPTAuth = auth;
    }

    /** A parent room of split groups. */
    public boolean isParentRoom() {
        return false;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    /** The user presenting (teaching) now. */
    public LPUserModel getPresenterUser() {
        return teacher;
    }

    public LPUserModel getTeacherUser() {
        return teacher;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.type == LPConstants.LPUserType.Teacher || currentUser.type == LPConstants.LPUserType.Assistant;
    }

    /** A teacher or an assistant. */
    public boolean isAdmin() {
        return isTeacherOrAssistant();
    }

    public boolean isGroupTeacherOrAssistant() {
        return false;
    }

    public boolean isClassStarted() {
        return true;
    }

    public String getCustomizeTeacherLabel() {
        return "";
    }

    public String getCustomizeAssistantLabel() {
        return "";
    }

    /** The most users on the stage at once (small class). */
    public int getMaxActiveUsers() {
        return 6;
    }

    public LiveEEVM getLiveEEVM() {
        return liveEEVM;
    }

    /** Handwriting boards over Bluetooth. */
    public ZXYBVM getZxybvm() {
        return zxybvm;
    }

    public DocListVM getDocListVM() {
        return docListVM;
    }

    public CloudFileVM getCloudFileVM() {
        return cloudFileVM;
    }

    /** The user signed in as one of a school's (organization's) staff; the local room's user is not. */
    public boolean isOrganizationUser() {
        return false;
    }

    /** The class is relayed from another room. */
    public boolean isBroadcasting() {
        return false;
    }

    /** Students may not raise their hands to speak. */
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHand;
    }

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHand.getValue();
    }

    public void requestForbidRaiseHand(boolean forbid) {
        forbidRaiseHand.onNext(forbid);
    }

    /** All students' microphones are off and stay off. */
    public Observable<Boolean> getObservableOfForbidAllAudioStatus() {
        return forbidAllAudio;
    }

    public boolean getForbidAllAudioStatus() {
        return forbidAllAudio.getValue();
    }

    public void requestForbidAllAudio(boolean forbid) {
        forbidAllAudio.onNext(forbid);
    }

    /** Students may not turn the PPT's pages themselves. */
    public Observable<Boolean> getObservableOfForbidStudentSwitchPPT() {
        return forbidStudentSwitchPPT;
    }

    public boolean getStudentSwitchPPTState() {
        return forbidStudentSwitchPPT.getValue();
    }

    public void requestStudentSwitchPPT(boolean forbid) {
        forbidStudentSwitchPPT.onNext(forbid);
    }

    /** The same user entered the room elsewhere (this device must leave); one device here, so never. */
    public Observable<Integer> getObservableOfLoginConflict() {
        return Observable.never();
    }

    public void quitRoom() {
        quit = true;
    }

    public boolean isQuit() {
        return quit;
    }
}
