/*
 * Callbacks from pulled-stream playback, each naming the stream by its id. Most also carry the
 * session type, though onFrameResolutionChanged takes its arguments in a different order with the
 * id last, and onRtmpLag and onOccurError carry only the id.
 */
package org.jaltavia.sdk.player;

/**
 * Events of the streams pulled by BLiveRtmpEngine, named by stream id and session type.
 */
public interface BLiveRtmpEventObserver {
    void onRemoteVideoAvailable(String uid, int sessionType);

    void onFirstFrameAvailable(String uid, int sessionType);

    void onBufferingUpdate(String uid, int sessionType, int percent);

    void onCompletion(String uid, int sessionType);

    void onSeekComplete(String uid, int sessionType);

    void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid);

    /** The stream has stopped moving. */
    void onRtmpLag(String uid);

    /** -6000: nothing to play (no url, or neither audio nor video); -6001: pulling failed after retries. */
    void onOccurError(int errCode, String uid);
}
