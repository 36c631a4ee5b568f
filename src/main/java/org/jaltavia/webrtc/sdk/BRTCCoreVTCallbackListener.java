package org.jaltavia.webrtc.sdk;

/**
 * Receives the answer to a room information request from the core.
 */
public interface BRTCCoreVTCallbackListener {
}
