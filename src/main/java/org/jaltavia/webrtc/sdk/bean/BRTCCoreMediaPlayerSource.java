/*
 * Immutable start-up settings for a media player source: id, path, loop count, auto-publish, start
 * offset in ms, autoplay and four video-encode values. Instances come only from Builder through
 * the private constructor, which freezes the values. Native code reads them through the annotated
 * getters. Fields never set on the builder stay at 0, false or null.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * <p>
 *     音频源可以设定的一些初始配置
 * </p>
 */
public class BRTCCoreMediaPlayerSource {

    /**
     * id：音源唯一标识
     */
    private final int id;
    /**
     * path：音源路径
     */
    private final String path;
    /**
     * loopCount：音源播放循环次数，-1为无限循环
     */
    private final int loopCount;
    /**
     * publish：音源是否自动发布
     */
    private final boolean publish;
    /**
     * startTimeMs：音源默认起播毫秒
     */
    private final long startTimeMs;
    /**
     * autoPlay：是否自动播放
     */
    private final boolean autoPlay;
    // 视频编码参数相关
    private final int videoEncodeWidth;
    /**
     * The four encode values have no unit or range check. Any of them left unset on the builder
     * reaches native code as 0.
     */
    private final int videoEncodeHeight;
    private final int videoEncodeFps;
    private final int videoEncodeBitrate;

    @CalledByNative
    public int getId() {
        return id;
    }

    @CalledByNative
    public int getLoopCount() {
        return loopCount;
    }

    @CalledByNative
    public String getPath() {
        return path;
    }

    @CalledByNative
    public long getStartTimeMs() {
        return startTimeMs;
    }


    /**
     * The encode getters return exactly what the builder held when build was called.
     */
    @CalledByNative
    public int getVideoEncodeBitrate() {
        return videoEncodeBitrate;
    }

    @CalledByNative
    public int getVideoEncodeFps() {
        return videoEncodeFps;
    }

    @CalledByNative
    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    @CalledByNative
    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    @CalledByNative
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @CalledByNative
    public boolean isPublish() {
        return publish;
    }

    /**
     * Being private, this constructor makes build the only way to get an instance. It copies every
     * builder field, so later builder changes don't reach objects already built.
     */
    private BRTCCoreMediaPlayerSource(Builder builder) {
        this.id = builder.id;
        this.path = builder.path;
        this.loopCount = builder.loopCount;
        this.publish = builder.publish;
        this.startTimeMs = builder.startTimeMs;
        this.autoPlay = builder.autoPlay;
        this.videoEncodeWidth = builder.videoEncodeWidth;
        this.videoEncodeHeight = builder.videoEncodeHeight;
        this.videoEncodeFps = builder.videoEncodeFps;
        this.videoEncodeBitrate = builder.videoEncodeBitrate;
    }

    /**
     * Each setter stores one value and returns the same builder, so calls can be chained in any
     * order before build.
     */
    public static class Builder {
        private int id;
        private String path;
        private int loopCount;
        private boolean publish;
        private long startTimeMs;
        private boolean autoPlay;
        private int videoEncodeWidth;
        private int videoEncodeHeight;
        private int videoEncodeFps;
        private int videoEncodeBitrate;

        /**
         * Nothing is validated. A loop count of -1, a null path or zero encode sizes are all
         * passed to the new source as they are.
         */
        public BRTCCoreMediaPlayerSource build() {
            return new BRTCCoreMediaPlayerSource(this);
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPublish(boolean publish) {
            this.publish = publish;
            return this;
        }

        public Builder setStartTimeMs(long startTimeMs) {
            this.startTimeMs = startTimeMs;
            return this;
        }

        public Builder setVideoEncodeBitrate(int videoEncodeBitrate) {
            this.videoEncodeBitrate = videoEncodeBitrate;
            return this;
        }

        public Builder setVideoEncodeFps(int videoEncodeFps) {
            this.videoEncodeFps = videoEncodeFps;
            return this;
        }

        public Builder setVideoEncodeHeight(int videoEncodeHeight) {
            this.videoEncodeHeight = videoEncodeHeight;
            return this;
        }

        public Builder setVideoEncodeWidth(int videoEncodeWidth) {
            this.videoEncodeWidth = videoEncodeWidth;
            return this;
        }
    }

}
