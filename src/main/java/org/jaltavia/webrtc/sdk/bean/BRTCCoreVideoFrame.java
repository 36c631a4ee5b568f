/*
 * Carries one captured raw video frame in public mutable fields that callers fill directly: buffer
 * kind, pixel format, data bytes and their length, size, rotation and timestamp. The
 * @CalledByNative getters return the fields as they stand at call time, turning each enum into its
 * ordinal.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 本地视频帧，采集到的原始视频数据
 */
public class BRTCCoreVideoFrame {
    //视频帧缓冲类型
    public BRTCCoreVideoBufferType bufferType;
    //帧格式
    public BRTCCoreVideoPixelFormat pixelFormat;
    //帧数据对应的 buffer
    public byte[] data;
    //帧数据对应的 buffer 的长度
    public long dataLength;
    //视频帧宽度
    public int width;
    //视频帧高度
    public int height;
    //视频帧旋转角度
    public BRTCCoreVideoRotation rotation;
    //视频帧时间戳
    public long timestamp;

    public enum BRTCCoreVideoBufferType {
        UNKNOWN,
        BUFFER,
        TEXTURE
    }

    /**
     * Ordinal of bufferType (UNKNOWN 0, BUFFER 1, TEXTURE 2), so bufferType must be non-null when
     * this is read.
     */
    @CalledByNative
    public int getBufferType() {
        return bufferType.ordinal();
    }

    @CalledByNative
    public byte[] getData() {
        return data;
    }

    /**
     * Returned as stored; it is not derived from or checked against data.length.
     */
    @CalledByNative
    public long getDataLength() {
        return dataLength;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    @CalledByNative
    public int getPixelFormat() {
        return pixelFormat.ordinal();
    }

    @CalledByNative
    public int getRotation() {
        return rotation.ordinal();
    }

    @CalledByNative
    public long getTimestamp() {
        return timestamp;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }
}
