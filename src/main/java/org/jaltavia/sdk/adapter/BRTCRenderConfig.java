/*
 * Lets a caller set how a canvas draws video: mirroring on each axis, fill mode, rotation and
 * overlay order.
 */
package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/**
 * How a canvas draws its video.
 */
public interface BRTCRenderConfig {
    void setMirror(boolean mirror, boolean mirrorVertically);

    void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode);

    void setRenderRotation(BRTCDef.BRTCVideoRotation rotation);

    void setZOrderMediaOverlay(boolean onTop);
}
