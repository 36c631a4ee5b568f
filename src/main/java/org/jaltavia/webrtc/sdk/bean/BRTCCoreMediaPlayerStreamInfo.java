/*
 * Immutable description of an opened file, built by native code. Nothing here ties the size fields
 * to hasVideo or the audio fields to hasAudio; they hold whatever the native call passed.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * What a media player's opened file holds, made by the core.
 */
public class BRTCCoreMediaPlayerStreamInfo {
    public final boolean hasVideo;
    public final boolean hasAudio;
    public final int videoWidth;
    public final int videoHeight;
    public final int audioSampleRate;
    public final int audioChannels;

    @CalledByNative
    BRTCCoreMediaPlayerStreamInfo(boolean hasVideo, boolean hasAudio, int videoWidth, int videoHeight,
                                  int audioSampleRate, int audioChannels) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
    }
}
