/*
 * Stand-in for an obfuscated helper of the media engine (com.baijiayun, not served) that applies
 * frame adaptation parameters to a frame. With no scaler here the frame is passed on unchanged,
 * kept alive for the caller's release; a frame marked to be dropped gives null.
 */
package com.baijiayun;

public final class y0_2 {

    private y0_2() {
    }

    public static VideoFrame b(VideoFrame frame, VideoProcessor.FrameAdaptationParameters parameters) {
        if (frame == null || (parameters != null && parameters.drop)) {
            return null;
        }
        frame.retain();
        return frame;
    }
}
