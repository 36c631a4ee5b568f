/*
 * The interface a canvas holder implements, so a BRTCVideoView can be set and read.
 */
package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCVideoView;

/**
 * A video view given by the app, which holds the canvas that the engine draws into.
 */
public interface BRTCAdaptCanvas {
    BRTCVideoView getCanvas();

    void setCanvas(BRTCVideoView canvas);
}
