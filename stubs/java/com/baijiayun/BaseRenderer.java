/*
 * Stand-in for the media engine's view renderer contract (com.baijiayun, not served): a view that
 * draws the frames it is given.
 */
package com.baijiayun;

public interface BaseRenderer extends VideoSink {

    void init(RendererCommon.RendererEvents rendererEvents, String resourceName);

    void release();

    void clearImage();

    void setIsPreview(boolean isPreview);

    void setMirror(boolean mirror);

    void setMirrorVertically(boolean mirrorVertically);

    void setScalingType(RendererCommon.ScalingType scalingType);

    void setRotation(int rotation);

    Object getRenderState();

    String getResourceName();
}
