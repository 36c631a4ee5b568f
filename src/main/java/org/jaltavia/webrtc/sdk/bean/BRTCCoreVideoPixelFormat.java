package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 视频像素格式
 */
public enum BRTCCoreVideoPixelFormat {
    //未知格式
    UNKNOWN,
    //I420 格式
    I420,
    //2D 纹理
    TEXTURE_2D,
    //BGRA32 格式
    BGRA32,
    //NV12 格式
    NV12,
    //RGBA32 格式
    RGBA32,
    //NV21 格式
    NV21;

    /**
     * The native index is the ordinal; a value outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException, so the constant order must stay fixed.
     */
    @CalledByNative
    static BRTCCoreVideoPixelFormat fromNativeIndex(int nativeIndex) {
        return BRTCCoreVideoPixelFormat.values()[nativeIndex];
    }
}
