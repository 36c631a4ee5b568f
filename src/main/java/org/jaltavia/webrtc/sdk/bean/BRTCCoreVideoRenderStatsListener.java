/*
 * streamType arrives as a plain int, and report is JSON array text that the receiver must parse.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Receives the render statistics of one user's stream, as a JSON array text.
 */
public interface BRTCCoreVideoRenderStatsListener {
    void onStatsUpdate(String uid, int streamType, String report);
}
