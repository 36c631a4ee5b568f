/*
 * Holds immutable settings for one background-music track: id, source path, loop count, whether it
 * is mixed into the published stream, short-file mode, and a start and end time in ms. Instances
 * come only from Builder.build, and its values are copied once by the package-private constructor.
 * Native code then reads each value through the annotated getters. Fields never set on the builder
 * stay at the Java defaults 0, false or null.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 背景音乐参数
 */
public class BRTCCoreAudioMusicParam {
    private int musicId;                  // 音乐ID
    private boolean isShortFile;          // 是否短文件模式
    private boolean publish;              // 是否发布到房间内，将本地播放混音到推流
    private int loopCount;                // 播放循环次数
    private String musicSourcePath;       // 播放路径
    private long startTimeInMs;           // 开始播放时间点，单位毫秒
    private long endTimeInMs;             // 结束播放时间点，单位毫秒

    /**
     * The values are copied at build time, so changing the builder afterwards does not alter a
     * param that is already built.
     */
    BRTCCoreAudioMusicParam(Builder builder) {
        this.musicId = builder.musicId;
        this.musicSourcePath = builder.musicSourcePath;
        this.loopCount = builder.loopCount;
        this.publish = builder.publish;
        this.isShortFile = builder.isShortFile;
        this.startTimeInMs = builder.startTimeInMs;
        this.endTimeInMs = builder.endTimeInMs;
    }

    @CalledByNative
    public long getEndTimeInMs() {
        return endTimeInMs;
    }

    @CalledByNative
    public int getLoopCount() {
        return loopCount;
    }

    @CalledByNative
    public int getMusicId() {
        return musicId;
    }

    @CalledByNative
    public String getMusicSourcePath() {
        return musicSourcePath;
    }

    @CalledByNative
    public long getStartTimeInMs() {
        return startTimeInMs;
    }

    @CalledByNative
    public boolean isPublish() {
        return publish;
    }

    @CalledByNative
    public boolean isShortFile() {
        return isShortFile;
    }

    /**
     * Each setter returns the same builder for chaining. Because build snapshots the current
     * values, one builder can produce several params.
     */
    public static class Builder {
        private int musicId;
        private boolean isShortFile;
        private boolean publish;
        private int loopCount;
        private String musicSourcePath;
        private long startTimeInMs;
        private long endTimeInMs;

        /**
         * No validation is done. An end time before the start time, a negative loop count or a
         * null path pass through unchanged.
         */
        public BRTCCoreAudioMusicParam build() {
            return new BRTCCoreAudioMusicParam(this);
        }

        public Builder endTimeInMs(long endTimeInMs) {
            this.endTimeInMs = endTimeInMs;
            return this;
        }

        public Builder isShortFile(boolean isShortFile) {
            this.isShortFile = isShortFile;
            return this;
        }

        public Builder loopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder musicId(int musicId) {
            this.musicId = musicId;
            return this;
        }

        public Builder musicSourcePath(String musicSourcePath) {
            this.musicSourcePath = musicSourcePath;
            return this;
        }

        public Builder publish(boolean publish) {
            this.publish = publish;
            return this;
        }

        public Builder startTimeInMs(long startTimeInMs) {
            this.startTimeInMs = startTimeInMs;
            return this;
        }
    }
}
