/*
 * Holds the pixel format, buffer type and external listener for a video frame callback. The
 * constructor delegates to updateConfig, so both paths set all three fields together, and
 * removeExternalListener clears only the listener while keeping the two format values.
 */
package org.jaltavia.sdk.model.input;

import org.jaltavia.sdk.BRTCListener;

public class BRTCVideoFrameListenerConfig {

    private int pixelFormat;
    private int bufferType;

    private BRTCListener.BRTCVideoFrameListener externalListener;

    public BRTCVideoFrameListenerConfig(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener externalListener) {
        updateConfig(pixelFormat, bufferType, externalListener);
    }

    public int getBufferType() {
        return this.bufferType;
    }

    public BRTCListener.BRTCVideoFrameListener getExternalListener() {
        return this.externalListener;
    }

    public int getPixelFormat() {
        return this.pixelFormat;
    }

    public void removeExternalListener() {
        this.externalListener = null;
    }

    /**
     * Overwrites all three values in one call; a null listener here leaves the config in the same
     * listener state as removeExternalListener.
     */
    public void updateConfig(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener externalListener) {
        this.externalListener = externalListener;
        this.pixelFormat = pixelFormat;
        this.bufferType = bufferType;
    }
}
