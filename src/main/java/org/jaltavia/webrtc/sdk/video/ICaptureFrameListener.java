/*
 * Callbacks around camera capture. onProcessVideoFrame returns a frame, which may be the one it
 * was given or a different one.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/**
 * Sees the camera capture start and stop, and may replace each captured frame.
 */
public interface ICaptureFrameListener {
    void onCapturerStarted(boolean isSuccess);

    void onCapturerStopped();

    VideoFrame onProcessVideoFrame(VideoFrame videoFrame);
}
