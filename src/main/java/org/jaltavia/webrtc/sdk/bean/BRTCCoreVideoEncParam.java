/*
 * Holds the video encoder settings (codec, frame size, frame rate, bitrate and orientation mode)
 * as a value that can only be assembled through the nested Builder. Callers chain the Builder
 * setters and call build(). build() passes the builder to the private constructor, which copies
 * every field once. The @CalledByNative getters then return those fields, turning both enums into
 * their ordinal so the receiving side sees plain ints.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 视频编码参数
 */
public class BRTCCoreVideoEncParam {

    /**
     * 编码类型
     */
    private BRTCCoreCodecType codecType;
    /**
     * 视频宽度
     */
    private int videoWidth;
    /**
     * 视频高度
     */
    private int videoHeight;
    /**
     * 视频编码帧率
     */
    private int videoFps;
    /**
     * 视频编码码率
     */
    private int videoBitrate;
    /**
     * 分辨率模式
     */
    private BRTCCoreOrientationMode orientationMode;

    /**
     * 编码类型
     */
    public enum BRTCCoreCodecType {
        H264,
        VP8;

        /**
         * Maps an index back to a constant by its position in values(), so 0 gives H264 and 1
         * gives VP8. Any other index throws ArrayIndexOutOfBoundsException, and adding or
         * reordering constants changes this mapping.
         */
        public static BRTCCoreCodecType fromIndex(int index) {
            return BRTCCoreCodecType.values()[index];
        }
    }

    /**
     * 分辨率模式
     */
    public enum BRTCCoreOrientationMode {
        AUTO,
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * Reads ordinal() from codecType, the inverse of fromIndex (VP8 gives 1), so a codec type must
     * have been set on the builder.
     */
    @CalledByNative
    public int getCodecType() {
        return codecType.ordinal();
    }

    /**
     * Orientation goes out as its ordinal (AUTO 0, LANDSCAPE 1, PORTRAIT 2), and like the codec
     * type it must be set before build().
     */
    @CalledByNative
    public int getOrientationMode() {
        return orientationMode.ordinal();
    }

    @CalledByNative
    public int getVideoBitrate() {
        return videoBitrate;
    }

    @CalledByNative
    public int getVideoFps() {
        return videoFps;
    }

    @CalledByNative
    public int getVideoHeight() {
        return videoHeight;
    }

    @CalledByNative
    public int getVideoWidth() {
        return videoWidth;
    }

    private BRTCCoreVideoEncParam(Builder builder) {
        codecType = builder.codecType;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoFps = builder.videoFps;
        videoBitrate = builder.videoBitrate;
        orientationMode = builder.orientationMode;
    }

    /**
     * Fields left unset keep Java defaults: 0 for the four ints and null for both enums, which the
     * ordinal getters cannot convert.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        private BRTCCoreCodecType codecType;
        private int videoWidth;
        private int videoHeight;
        private int videoFps;
        private int videoBitrate;
        private BRTCCoreOrientationMode orientationMode;

        public Builder codecType(BRTCCoreCodecType val) {
            codecType = val;
            return this;
        }

        public Builder videoWidth(int val) {
            videoWidth = val;
            return this;
        }

        public Builder videoHeight(int val) {
            videoHeight = val;
            return this;
        }

        public Builder videoFps(int val) {
            videoFps = val;
            return this;
        }

        public Builder videoBitrate(int val) {
            videoBitrate = val;
            return this;
        }

        public Builder orientationMode(BRTCCoreOrientationMode val) {
            orientationMode = val;
            return this;
        }

        public BRTCCoreVideoEncParam build() {
            return new BRTCCoreVideoEncParam(this);
        }
    }
}
