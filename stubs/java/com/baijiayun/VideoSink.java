/*
 * Stand-in for the media engine's frame consumer (com.baijiayun, not served).
 */
package com.baijiayun;

public interface VideoSink {
    void onFrame(VideoFrame frame);

    default boolean isPreview() {
        return false;
    }
}
