/*
 * Result of starting a video stream, either success, a repeated start of the local stream, or
 * failure, with native indices 0, 1 and 2.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * <p>启动视频流时的结果类型
 */
public enum BRTCCoreVTResultType {
    /**
     * 启动视频流成功
     */
    SUCCUESS(0),
    /**
     * 重复启动本地视频流
     */
    REPEAT(1),
    /**
     * 启动视频流失败
     */
    FAILED(2);

    private final int nativeIndex;

    /**
     * <p>启动视频流的结果类型
     * @param nativeIndex 用于native层的标识
     */
    BRTCCoreVTResultType(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    /**
     * Looks up a constant by its position in values(). This works because each constant's
     * nativeIndex equals its ordinal. An index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    @CalledByNative
    static BRTCCoreVTResultType fromNativeIndex(int nativeIndex) {
        return BRTCCoreVTResultType.values()[nativeIndex];
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
