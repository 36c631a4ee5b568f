/*
 * Immutable snapshot of a player's frame rate and bitrates. BRTCMediaPlayerObserverWrapper fills
 * it from the core stats and hands it to the listener's onPlayerMediaStats.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

/**
 * BRTC核心播放器的播放统计数据
 */
public class BRTCMediaPlayerStatistics {
    private final int frameRate;
    private final int videoBitrate;
    private final int audioBitrate;
    private final int totalBitrate;

    /**
     * Values are stored as given, with no range check. Their units are those of the core stats
     * they are copied from.
     */
    public BRTCMediaPlayerStatistics(int frameRate, int videoBitrate, int audioBitrate, int totalBitrate) {
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.totalBitrate = totalBitrate;
    }

    /**
     * 音频码率
     */
    public int getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * 视频帧率
     * @return fps
     */
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * 总码率
     */
    public int getTotalBitrate() {
        return totalBitrate;
    }

    /**
     * 视频码率
     */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        // Lists all four values, for logging.
        return "BRTCMediaPlayerStatistics{" +
                "frameRate=" + frameRate +
                ", videoBitrate=" + videoBitrate +
                ", audioBitrate=" + audioBitrate +
                ", totalBitrate=" + totalBitrate +
                '}';
    }
}
