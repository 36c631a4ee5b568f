/*
 * Describes one media file or online address for the player: an id, a loop count, a start offset,
 * whether to start playing automatically and whether to publish, plus the video encode width,
 * height, frame rate and bitrate. Only Builder can create an instance. Its build method passes the
 * builder to the private constructor, which copies every field into final fields, so a built
 * source never changes afterwards.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

public class BRTCMediaSource {
    private final int id;
    private final String path;
    private final int loopCount;
    private final boolean publish;
    private final long startTimeMs;
    private final boolean autoPlay;
    private final int videoEncodeWidth;
    private final int videoEncodeHeight;
    private final int videoEncodeFps;
    private final int videoEncodeBitrate;

    /**
     * Defaults to 0 when setId is never called on the builder.
     */
    public int getId() {
        return id;
    }

    /**
     * @return 媒体转推循环次数
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * @return 视频文件/在线视频地址
     */
    public String getPath() {
        return path;
    }

    /**
     * @return 开始时间ms
     */
    public long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * @return 视频编码码率
     */
    public int getVideoEncodeBitrate() {
        return videoEncodeBitrate;
    }

    /**
     * @return 视频编码帧率
     */
    public int getVideoEncodeFps() {
        return videoEncodeFps;
    }

    /**
     * @return 视频编码高度
     */
    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    /**
     * @return 视频编码宽度
     */
    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    /**
     * @return 是否自动播放
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * @return 是否转推
     */
    public boolean isPublish() {
        return publish;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        // Reports every field, including the path, for logging.
        return "MediaSource{" +
                "id: " + id +
                ", path: " + path +
                ", loopCount: " + loopCount +
                ", publish: " + publish +
                ", startTimeMs: " + startTimeMs +
                ", autoPlay: " + autoPlay +
                ", videoEncodeWidth: " + videoEncodeWidth +
                ", videoEncodeHeight: " + videoEncodeHeight +
                ", videoEncodeFps: " + videoEncodeFps +
                ", videoEncodeBitrate: " + videoEncodeBitrate +
                '}';
    }

    /**
     * Copies the builder's current values. Every field is a primitive or an immutable String, so
     * later setter calls on the same builder do not affect an instance already built.
     */
    private BRTCMediaSource(Builder builder) {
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
     * No setter validates its input and build performs no checks. Unset fields stay at 0, false or
     * a null path; for example, a builder given only setPath yields loopCount 0 and autoPlay
     * false.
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
         * Each call creates a new instance, so one builder can produce several sources, for
         * example by changing only the id between calls.
         */
        public BRTCMediaSource build() {
            return new BRTCMediaSource(this);
        }

        public Builder setAutoPlay(boolean start) {
            this.autoPlay = start;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * Accepted as given, including zero or negative values; this class does not interpret it.
         */
        public Builder setLoopCount(int count) {
            this.loopCount = count;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPublish(boolean yes) {
            this.publish = yes;
            return this;
        }

        /**
         * Offset in milliseconds, stored as a long, so values beyond the int range are kept.
         */
        public Builder setStartTimeMs(long time) {
            this.startTimeMs = time;
            return this;
        }

        public Builder setVideoEncodeBitrate(int bitrate) {
            this.videoEncodeBitrate = bitrate;
            return this;
        }

        public Builder setVideoEncodeFps(int fps) {
            this.videoEncodeFps = fps;
            return this;
        }

        public Builder setVideoEncodeHeight(int height) {
            this.videoEncodeHeight = height;
            return this;
        }

        public Builder setVideoEncodeWidth(int width) {
            this.videoEncodeWidth = width;
            return this;
        }
    }
}
