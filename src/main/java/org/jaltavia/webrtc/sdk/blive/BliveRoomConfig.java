package org.jaltavia.webrtc.sdk.blive;

/**
 * Settings of a Blive room, reported by the core on entering the room.
 */
public class BliveRoomConfig {
}
