/*
 * Immutable snapshot of one local stream's figures, built only by native code through the
 * package-private constructor.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * Statistics of one local stream, made by the core.
 */
public class BRTCCoreLocalStatistics {
    public final int width;
    public final int height;
    public final int frameRate;
    public final int videoBitrate;
    public final int audioSampleRate;
    public final int audioBitrate;
    public final BRTCCoreVideoStreamType streamType;

    @CalledByNative
    BRTCCoreLocalStatistics(int width, int height, int frameRate, int videoBitrate, int audioSampleRate,
                            int audioBitrate, BRTCCoreVideoStreamType streamType) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioSampleRate = audioSampleRate;
        this.audioBitrate = audioBitrate;
        this.streamType = streamType;
    }

    /**
     * With width 1280, height 720, frameRate 15, videoBitrate 800, audioSampleRate 48000 and
     * audioBitrate 64, this gives "[Video: {1280x720@15fps, 800kbps}, Audio: {sample: 48000,
     * 64kbps}, streamType: " followed by the enum's own text and "]".
     */
    @Override public String toString() {
        return "[Video: {" + width + "x" + height + "@" + frameRate + "fps, " + videoBitrate + "kbps}"
                + ", Audio: {sample: " + audioSampleRate + ", " + audioBitrate + "kbps}, streamType: " + streamType + "]";
    }
}
