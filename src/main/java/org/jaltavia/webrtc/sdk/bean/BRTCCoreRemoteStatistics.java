/*
 * Immutable snapshot of one remote user's receive-side statistics, created by native code through
 * a single constructor. It covers video size, frame rate and bitrate, audio sample rate and
 * bitrate, packet loss and stall figures for each medium, receive bandwidth, jitter-buffer delay
 * and stream type. toString flattens it into one log line.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

public class BRTCCoreRemoteStatistics {
    public final int width;
    public final int height;
    public final int frameRate;
    public final int videoBitrate;
    public final BRTCCoreVideoStreamType streamType;
    public final int audioSampleRate;
    public final int audioBitrate;
    /**
     * totalBlockTime：混流时远端音频总卡顿时长，单位：毫秒（ms）。
     */
    public final int audioTotalBlockTime;
    /**
     * blockRate：混流时远端音频卡顿时长占比，单位：毫秒（ms）。
     */
    public final int audioBlockRate;
    /**
     * totalBlockTime：混流时远端视频总卡顿时长，单位：毫秒（ms）。
     */
    public final int videoTotalBlockTime;
    /**
     * blockRate：混流时远端视频卡顿时长占比，单位：毫秒（ms）。
     */
    public final int videoBlockRate;
    public final int audioPacketLoss;
    public final int videoPacketLoss;
    public final int availableRecvBandwidth;
    public final int jitterBufferDelay;  // 远端缓冲时长
    public final String userId;
    public final int finalLoss;

    /**
     * The parameter order differs from the field order: userId comes first, then finalLoss and the
     * two packet-loss values, and streamType comes last. A native caller must pass values in
     * exactly this order, because all the int parameters have the same type and a swap would not
     * be detected.
     */
    @CalledByNative
    BRTCCoreRemoteStatistics(String userId, int finalLoss, int audioPacketLoss,
                             int videoPacketLoss, int width, int height, int frameRate, int videoBitrate, int audioSampleRate,
                             int audioBitrate, int availableRecvBandwidth, int jitterBufferDelay,
                             int audioTotalBlockTime, int audioBlockRate, int videoTotalBlockTime, int videoBlockRate,
                             BRTCCoreVideoStreamType streamType) {
        this.userId = userId;
        this.finalLoss = finalLoss;
        this.audioPacketLoss = audioPacketLoss;
        this.videoPacketLoss = videoPacketLoss;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.audioSampleRate = audioSampleRate;
        this.audioBitrate = audioBitrate;
        this.availableRecvBandwidth = availableRecvBandwidth;
        this.jitterBufferDelay = jitterBufferDelay;
        this.audioTotalBlockTime = audioTotalBlockTime;
        this.audioBlockRate = audioBlockRate;
        this.videoTotalBlockTime = videoTotalBlockTime;
        this.videoBlockRate = videoBlockRate;
        this.streamType = streamType;
    }

    /**
     * The unit labels are only appended text. For example, width 640, height 360, frameRate 15 and
     * videoBitrate 500 print as "Video: {640x360@15fps, 500kbps, ...". A null streamType prints as
     * "null".
     */
    @Override public String toString() {
        return "[uid: " + userId + ", "
                + "Video: {" + width + "x" + height + "@" + frameRate + "fps, " + videoBitrate
                + "kbps, total_block_time: " + videoTotalBlockTime + ", block_rate: " + videoBlockRate + ", pkg_loss: " + videoPacketLoss + "}"
                + ", Audio:{sample: " + audioSampleRate + ", " + audioBitrate + "kbps, total_block_time: " + audioTotalBlockTime
                + ", block_rate: " + audioBlockRate + ", pkg_loss: " + audioPacketLoss + "}"
                + ", bandwidth: " + availableRecvBandwidth + ", jitter_buffer_delay: " + jitterBufferDelay
                + ", final_loss: " + finalLoss + ", streamType: " + streamType + "]";
    }
}
