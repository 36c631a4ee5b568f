/*
 * Stand-in for the media engine's capturer observer (com.baijiayun, not served).
 */
package com.baijiayun;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);

    void onFrameCaptured(VideoFrame frame, boolean isFullFrame);
}
