/*
 * The native index rises with severity, from 0 for VERBOSE to 4 for ERROR. BRTCUtils logs VERBOSE
 * and DEBUG lines locally at the same debug level.
 */
package org.jaltavia.webrtc.sdk.bean;

/**
 * Level of a log line handed to the core's log report.
 */
public enum BRTCCoreLogLevel {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARNING(3),
    ERROR(4);

    private final int nativeIndex;

    BRTCCoreLogLevel(int nativeIndex) {
        this.nativeIndex = nativeIndex;
    }

    public int getNativeIndex() {
        return nativeIndex;
    }
}
