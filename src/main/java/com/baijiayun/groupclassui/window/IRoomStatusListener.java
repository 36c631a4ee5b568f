/*
 * Registered through RouterListener.addRoomStatusListener and removed with
 * removeRoomStatusListener.
 */
package com.baijiayun.groupclassui.window;

/**
 * Told when the room becomes active (entered) or not; answers whether it acted on it.
 */
public interface IRoomStatusListener {
    boolean onRoomStatusChange(boolean isRoomActive);
}
