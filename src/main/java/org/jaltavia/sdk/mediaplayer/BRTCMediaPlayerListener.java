/*
 * Callbacks for the engine's media players, each keyed by player id, plus three enums that turn
 * raw integer codes into states, reasons and events. Every fromInt maps a code to the constant at
 * that position, so the constants' order must match the codes the caller passes; inserting or
 * moving one shifts every later mapping.
 */
package org.jaltavia.sdk.mediaplayer;

/**
 * Events of the media players opened on the engine.
 */
public interface BRTCMediaPlayerListener {

    enum BRTCMediaPlayerState {
        IDLE, OPENING, OPENED, PLAYING, PAUSED, STOPPED, COMPLETED, FAILED;

        /** An unknown value gives FAILED. */
        public static BRTCMediaPlayerState fromInt(int value) {
            // Codes outside 0 to 7 fall back; e.g. 3 gives PLAYING, while 8 or -1 gives FAILED,
            // the same as the real code 7.
            return value >= 0 && value < values().length ? values()[value] : FAILED;
        }
    }

    enum BRTCMediaPlayerReason {
        NONE, OPEN_FAILED, DECODE_FAILED, NETWORK_ERROR, UNKNOWN;

        /** An unknown value gives UNKNOWN. */
        public static BRTCMediaPlayerReason fromInt(int value) {
            return value >= 0 && value < values().length ? values()[value] : UNKNOWN;
        }
    }

    enum BRTCMediaPlayerEvent {
        SEEK_BEGIN, SEEK_COMPLETE, SEEK_ERROR, BUFFER_LOW, BUFFER_RECOVER, UNKNOWN;

        /** An unknown value gives UNKNOWN. */
        public static BRTCMediaPlayerEvent fromInt(int value) {
            return value >= 0 && value < values().length ? values()[value] : UNKNOWN;
        }
    }

    void onPlayerStateChanged(int playerId, BRTCMediaPlayerState state, BRTCMediaPlayerReason reason, String param);

    void onPlayerEvent(int playerId, BRTCMediaPlayerEvent event, long eventCode, String param);

    void onPlayProgress(int playerId, long progress, long duration);

    void onPlayBufferUpdated(int playerId, long playableDuration);

    void onPlayerMediaStats(int playerId, BRTCMediaPlayerStatistics statistics);

    void onStreamInfo(int playerId, BRTCMediaPlayerStreamInfo streamInfo);
}
