/*
 * Only the declaration order matters, since BRTCDef.BRTCVideoRotation is mapped onto these
 * constants by position.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Encoder rotation, listed in the same order as BRTCDef.BRTCVideoRotation, which is mapped onto it
 * by position.
 */
public enum BRTCCoreVideoRotation {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
