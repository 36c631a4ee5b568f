package org.jaltavia.webrtc.sdk.blive;

/**
 * One mixed-stream task of a Blive room, reported by the core on entering the room.
 */
public class BliveTask {
}
