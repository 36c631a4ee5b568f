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

    /**
     * Applies the adaptation parameters to a frame. With no scaler here the frame is passed on
     * unchanged, kept alive for the caller's release; a frame marked to be dropped gives null.
     */
    static VideoFrame applyFrameAdaptationParameters(VideoFrame frame, FrameAdaptationParameters parameters) {
        if (frame == null || (parameters != null && parameters.drop)) {
            return null;
        }
        frame.retain();
        return frame;
    }
}
