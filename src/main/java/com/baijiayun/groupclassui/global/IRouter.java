/*
 * The room activity implements this and hands it to every window. Windows exchange events through
 * per-key subjects and share state through values and queues kept under the same keys.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.subjects.Subject;

/**
 * The small-class room as its windows see it: the entered room, its events by key, and the
 * queues and values its windows share by key.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    /** The event's subject: windows send on it and follow it. */
    Subject<Object> getSubjectByKey(EventKey key);

    /** The queue kept under the key (made empty on first use). */
    <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey key, Class<T> type);

    /** The value kept under the key, or null. */
    default <T> T getValueByKey(EventKey key, Class<T> type) {
        // Passes null as the default, so a caller must check for null when the key may be unset.
        return getValueByKey(key, type, null);
    }

    /** The value kept under the key, or the default. */
    <T> T getValueByKey(EventKey key, Class<T> type, T defaultValue);

    /** Keeps the value under the key (null: none). */
    void setValueByKey(EventKey key, Object value);
}
