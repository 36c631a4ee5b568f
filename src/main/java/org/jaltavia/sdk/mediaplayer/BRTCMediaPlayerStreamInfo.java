/*
 * Immutable description of what a played media stream contains. BRTCMediaPlayerObserverWrapper
 * builds it from the core stream info and passes it to the listener's onStreamInfo.
 */
package org.jaltavia.sdk.mediaplayer;

import androidx.annotation.NonNull;

/**
 * Width, height, sample rate and channel count are stored as given, with no check against hasVideo
 * or hasAudio. Their values when a track is absent are whatever the core reported.
 */
public class BRTCMediaPlayerStreamInfo {
    private final boolean hasVideo;
    private final boolean hasAudio;
    private final int videoWidth;
    private final int videoHeight;
    private final int audioSampleRate;
    private final int audioChannels;

    /**
     * Argument order matters: video flag, audio flag, width, height, sample rate, channels.
     * Passing two ints in the wrong order compiles silently.
     */
    public BRTCMediaPlayerStreamInfo(boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight, int audioSampleRate, int audioChannels) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
    }

    /**
     * 音频通道数
     */
    public int getAudioChannels() {
        return audioChannels;
    }

    /**
     * 音频采样率
     */
    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * 视频高度
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 视频宽度
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 媒体流中是否包含音频
     */
    public boolean isHasAudio() {
        return hasAudio;
    }

    /**
     * 媒体流中是否包含视频
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        // Lists every field, for logging.
        return "BRTCMediaPlayerStreamInfo{" +
                "hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", audioSampleRate=" + audioSampleRate +
                ", audioChannels=" + audioChannels +
                '}';
    }
}
