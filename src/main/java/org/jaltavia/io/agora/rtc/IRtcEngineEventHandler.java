/*
 * Gives the callbacks that an RtcEngine raises for channel, connection, first-frame, remote-state,
 * transport and statistics events. Every body is empty, so a subclass overrides only the events it
 * needs and ignores the rest. Remote users are named by int uid, and the two RtcStats callbacks
 * share one plain, mutable holder type.
 */
package org.jaltavia.io.agora.rtc;

/**
 * The events of an RtcEngine, in the Agora style: users are int uids. Each does nothing unless
 * overridden.
 */
public abstract class IRtcEngineEventHandler {

    /** Statistics of the call. */
    public static class RtcStats {
        /** Round trip time to the server, in ms. */
        public int lastmileDelay;
        /**
         * The CPU and memory figures carry no stated unit or range here, so read them only as the
         * engine fills them.
         */
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public double memoryAppUsageRatio;
        public double memoryTotalUsageRatio;
        /** Packet loss, in percent. */
        public int txPacketLossRate;
        /**
         * rxPacketLossRate is the receive-side counterpart of txPacketLossRate, also an int.
         */
        public int rxPacketLossRate;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * The stats given on leaving have the same type as the periodic onRtcStats reports.
     */
    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * The meaning of the reason codes is not defined in this class.
     */
    public void onUserOffline(int uid, int reason) {
    }

    /** state 3: connected, 4: reconnecting. */
    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    /** state 0: stopped, 1: playing; reason 5: muted, 6: unmuted by the remote user. */
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
     * It has the same parameter order as onRemoteAudioStateChanged (uid, state, reason, elapsed).
     * The audio code meanings noted above are not given for video.
     */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    /**
     * It mirrors onRemoteAudioTransportStats: per-uid delay, loss and receive bitrate, here for
     * the video path.
     */
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    /** state 710: playing, 713: stopped. */
    public void onAudioMixingStateChanged(int state, int errorCode) {
    }
}
