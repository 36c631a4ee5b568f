/*
 * Stand-in for the live core's room (com.baijiayun.livecore, not served). A local room: the
 * student who entered and the teacher, a chat kept in memory, and the room's settings at their
 * plain defaults.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LPPlayer;
import com.baijiayun.livecore.viewmodels.LPRecorder;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import java.util.ArrayList;
import java.util.List;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final LPUserModel teacher;
    private final ChatVM chatVM;
    private final OnlineUserVM onlineUserVM;
    private final SpeakQueueVM speakQueueVM;
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final ToolBoxVM toolBoxVM;
    private final StudyRoomVM studyRoomVM = new StudyRoomVM();
    private final LiveShowVM liveShowVM = new LiveShowVM();
    private final LPRecorder recorder = new LPRecorder();
    private final LPPlayer player = new LPPlayer();
    private boolean quit;
    private boolean h5PPTAuth;

    public LiveRoom(String joinCode, String userName) {
        roomInfo.roomId = joinCode.hashCode() & 0x7fffffff;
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
        return LPConstants.TemplateType.SINGLE_VIDEO;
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

    public void quitRoom() {
        quit = true;
    }

    public boolean isQuit() {
        return quit;
    }
}
