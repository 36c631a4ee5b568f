/*
 * Stand-in for the live core's list of users in the room (com.baijiayun.livecore, not served):
 * the users the local room holds, without groups.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class OnlineUserVM {
    private final List<LPUserModel> users;
    private final Map<Integer, LPGroupItem> groupMap = new HashMap<>();
    private final BehaviorSubject<List<LPUserModel>> onlineUser;

    public OnlineUserVM(List<LPUserModel> users) {
        this.users = users;
        onlineUser = BehaviorSubject.createDefault(users);
    }

    public List<IUserModel> getUserList() {
        return new ArrayList<>(users);
    }

    public List<IUserModel> getStudentList() {
        List<IUserModel> students = new ArrayList<>();
        for (LPUserModel user : users) {
            if (user.type == LPConstants.LPUserType.Student) students.add(user);
        }
        return students;
    }

    /** Asks for the next page of users; the local room has them all, so the list comes again. */
    public void loadMoreUser() {
        onlineUser.onNext(users);
    }

    /** The users online, and each change of them. */
    public Observable<List<LPUserModel>> getObservableOfOnlineUser() {
        return onlineUser;
    }

    /** In a one-to-one class the teacher may leave the stage. */
    public boolean enable1v1TeacherOffStage() {
        return false;
    }

    public Map<Integer, LPGroupItem> getGroupMap() {
        return groupMap;
    }

    public boolean enableMyGroupUsersPublish() {
        return false;
    }

    public IUserModel getUserByNumber(String number) {
        for (LPUserModel user : users) {
            if (user.number.equals(number)) return user;
        }
        return null;
    }

    public int getUserCount() {
        return users.size();
    }
}
