package org.jaltavia.webrtc.sdk.bean;

/**
 * Parameters of a room information request, read by the core.
 */
public class BRTCCoreVTParams {
}
