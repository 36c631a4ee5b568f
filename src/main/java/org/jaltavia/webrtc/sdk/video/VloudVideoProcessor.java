/*
 * A frame step that has its own start and stop, separate from the capturer's start and stop
 * notices. processorVideoFrame returns a frame in exchange for the one it receives.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/**
 * One step of DefaultVideoProcessor's chain: sees the capture start and stop, and may replace
 * each captured frame.
 */
public interface VloudVideoProcessor {
    void start();

    void stop();

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    VideoFrame processorVideoFrame(VideoFrame videoFrame);
}
