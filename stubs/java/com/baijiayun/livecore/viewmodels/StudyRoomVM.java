/*
 * Stand-in for the live core's study-room mode (com.baijiayun.livecore, not served): the local
 * room is not a study room; were it one, its students would study on their own.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

public class StudyRoomVM {
    public boolean isStudyRoom() {
        return false;
    }

    public boolean enableTutorMode() {
        return false;
    }

    public boolean enableDiscussMode() {
        return false;
    }

    public LPConstants.StudyRoomMode getStudyRoomMode() {
        return LPConstants.StudyRoomMode.SelfStudy;
    }
}
