/*
 * Implemented by the hosting context, so that layers and fragments can cast it to reach the room's
 * router and to register room status listeners.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.IRoomStatusListener;

/**
 * The small-class room screen: its router, and the windows told when the room becomes active
 * (entered) or not.
 */
public interface RouterListener {
    IRouter getRouter();

    void addRoomStatusListener(IRoomStatusListener listener);

    void removeRoomStatusListener(IRoomStatusListener listener);
}
