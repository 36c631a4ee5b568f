/*
 * Names three video stream kinds, each tied to a fixed native index kept apart from the ordinal
 * (BIG 0, SMALL 1, SUB 2). It converts between index and constant in both directions.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 视频流的大小流类型
 */
public enum BRTCCoreVideoStreamType {
    /**
     * 大流视频
     */
    BIG(0),
    /**
     * 小流视频
     */
    SMALL(1),
    /**
     * 辅流视频
     */
    SUB(2);
    private final int nativeIndex;

    BRTCCoreVideoStreamType(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    /**
     * Scans values() for the matching native index, so 2 gives SUB. An unmatched value such as 3
     * throws IllegalArgumentException rather than returning null.
     */
    @CalledByNative
    static BRTCCoreVideoStreamType fromNativeIndex(int nativeIndex) {
        for (BRTCCoreVideoStreamType type : values()) {
            if (type.getNativeIndex() == nativeIndex) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown BRTCCoreVideoStreamType: " + nativeIndex);
    }

    public static BRTCCoreVideoStreamType getTypeByIndex(int i) {
        return fromNativeIndex(i);
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
