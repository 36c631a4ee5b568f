package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.Subject;

/**
 * The small-class room as its windows see it: the entered room, and its events by key.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    /** The event's subject: windows send on it and follow it. */
    Subject<Object> getSubjectByKey(EventKey key);
}
