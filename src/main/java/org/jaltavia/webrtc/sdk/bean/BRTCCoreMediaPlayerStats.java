/*
 * Immutable figures filled in by the native constructor. totalBitrate arrives as its own value and
 * is not summed from the audio and video figures here.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * Playing statistics of one media player, made by the core.
 */
public class BRTCCoreMediaPlayerStats {
    public final int frameRate;
    public final int videoBitrate;
    public final int audioBitrate;
    public final int totalBitrate;

    @CalledByNative
    BRTCCoreMediaPlayerStats(int frameRate, int videoBitrate, int audioBitrate, int totalBitrate) {
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.totalBitrate = totalBitrate;
    }
}
