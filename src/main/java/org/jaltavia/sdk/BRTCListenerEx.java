/*
 * BRTCListener extended with abstract callbacks that every subclass must implement, on top of the
 * base ones.
 */
package org.jaltavia.sdk;

/**
 * BRTCListener with the events of room sync, user lists and stream control.
 */
public abstract class BRTCListenerEx extends BRTCListener {

    public abstract void onRoomSynced(String roomId);

    public abstract void onQueryUser(String roomId, String[] userIds, String[] extraUserIds);

    public abstract void onUserListPageNotify(boolean hasMore);

    public abstract void onControlStreamFailed(String userId, int streamType, int errorCode, boolean enable);
}
