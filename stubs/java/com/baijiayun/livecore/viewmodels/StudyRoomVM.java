/*
 * Stand-in for the live core's study-room mode (com.baijiayun.livecore, not served): the local
 * room is not a study room.
 */
package com.baijiayun.livecore.viewmodels;

public class StudyRoomVM {
    public boolean isStudyRoom() {
        return false;
    }
}
