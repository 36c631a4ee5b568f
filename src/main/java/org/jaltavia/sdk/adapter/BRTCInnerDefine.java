/*
 * Holds the local preview's mirror modes, a single enum nested in a holder class with no other
 * members.
 */
package org.jaltavia.sdk.adapter;

/**
 * Values used inside the SDK.
 */
public class BRTCInnerDefine {

    /** How the local preview is mirrored; NONE leaves it to the render params. */
    public enum BRTC_VIDEO_MIRROR_MODE {
        NONE,
        HORIZONTAL,
        VERTICAL,
        HORIZONTAL_VERTICAL,
        FRONT_HORIZONTAL_REAR_NONE
    }
}
