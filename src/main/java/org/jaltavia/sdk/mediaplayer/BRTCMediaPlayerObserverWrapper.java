/*
 * Adapts the core media player observer to the public BRTCMediaPlayerListener. Each core callback
 * is forwarded with the same play id. Integer state, reason and event codes are turned into
 * listener enums through fromInt, and the core stats and stream info beans are copied into
 * immutable public objects. While no listener is set, every callback returns without doing
 * anything, so events that arrive before setExternalListener are dropped, not queued.
 */
package org.jaltavia.sdk.mediaplayer;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayerObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStats;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerStreamInfo;

public class BRTCMediaPlayerObserverWrapper implements BRTCCoreMediaPlayerObserver {
    private static final String TAG = "BRTCMediaPlayerObserverWrapper";
    private BRTCMediaPlayerListener externalListener;

    public BRTCMediaPlayerObserverWrapper() {
        LogUtil.i(TAG, "BRTCMediaPlayerObserverWrapper Ctor");
    }

    @Override
    public void onPlayBufferUpdated(int playId, long playableDuration) {
        if (externalListener != null) {
            externalListener.onPlayBufferUpdated(playId, playableDuration);
        }
    }

    @Override
    public void onPlayProgress(int playId, long progress, long duration) {
        if (externalListener != null) {
            externalListener.onPlayProgress(playId, progress, duration);
        }
    }

    @Override
    public void onPlayerEvent(int playId, int event, long eventCode, String param) {
        // Only the event type is converted to an enum; eventCode and param are passed through as
        // received.
        if (externalListener != null) {
            externalListener.onPlayerEvent(playId, BRTCMediaPlayerListener.BRTCMediaPlayerEvent.fromInt(event), eventCode, param);
        }
    }

    @Override
    public void onPlayerMediaStats(int playId, BRTCCoreMediaPlayerStats videoStats) {
        if (externalListener != null) {
            // Only the four rate fields are carried over, and the object is built only when a
            // listener is present.
            BRTCMediaPlayerStatistics statistics = new BRTCMediaPlayerStatistics(
                    videoStats.frameRate,
                    videoStats.videoBitrate,
                    videoStats.audioBitrate,
                    videoStats.totalBitrate);
            externalListener.onPlayerMediaStats(playId, statistics);
        }
    }

    @Override
    public void onPlayerStateChanged(int playId, int state, int reason, String param) {
        if (externalListener != null) {
            externalListener.onPlayerStateChanged(playId, BRTCMediaPlayerListener.BRTCMediaPlayerState.fromInt(state), BRTCMediaPlayerListener.BRTCMediaPlayerReason.fromInt(reason), param);
        }
    }

    @Override
    public void onStreamInfo(int playId, BRTCCoreMediaPlayerStreamInfo streamInfo) {
        if (externalListener != null) {
            BRTCMediaPlayerStreamInfo info = new BRTCMediaPlayerStreamInfo(
                    streamInfo.hasVideo,
                    streamInfo.hasAudio,
                    streamInfo.videoWidth,
                    streamInfo.videoHeight,
                    streamInfo.audioSampleRate,
                    streamInfo.audioChannels
            );
            externalListener.onStreamInfo(playId, info);
        }
    }

    /**
     * Holds one listener at a time, so a new call replaces the previous one. Passing null stops
     * forwarding.
     */
    public void setExternalListener(BRTCMediaPlayerListener listener) {
        this.externalListener = listener;
    }
}
