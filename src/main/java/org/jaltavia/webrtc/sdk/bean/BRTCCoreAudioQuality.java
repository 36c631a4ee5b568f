/*
 * The mapping is by position, so reordering constants here or in BRTCDef.BRTCAudioQuality changes
 * which values match. The native index is stored apart from the position.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Audio quality for local capture, listed in the same order as BRTCDef.BRTCAudioQuality, which is
 * mapped onto it by position.
 */
public enum BRTCCoreAudioQuality {
    DEFAULT(0),
    SPEECH(1),
    MUSIC(2);

    private final int nativeIndex;

    BRTCCoreAudioQuality(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
