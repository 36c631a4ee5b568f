/*
 * Serves only as a namespace for the nested enum, with no fields or methods of its own.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Values of the core's field trials.
 */
public class FieldTrialConfig {

    /** What the encoder gives up first when the network is poor. */
    public enum VideoLowQualityType {
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION,
        BALANCED
    }
}
