/*
 * Stand-in for the media engine's frame processor that sits between a capturer and its source
 * (com.baijiayun, not served).
 */
package com.baijiayun;

public interface VideoProcessor extends CapturerObserver {

    /** How a captured frame is to be cropped and scaled before it is sent on, or dropped. */
    class FrameAdaptationParameters {
        public boolean drop;
    }

    void onFrameCaptured(VideoFrame frame, FrameAdaptationParameters parameters);

    void setSink(VideoSink sink);
}
