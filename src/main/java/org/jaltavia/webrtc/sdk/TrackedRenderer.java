/*
 * A view implements only tracker(), and every BaseRenderer method then forwards to that tracker by
 * default, which gives the surface and texture views the same behaviour. Lifecycle and frame calls
 * go through the tracker's synchronized methods, while the setters write its fields directly.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;

/**
 * The renderer part shared by the surface and texture view renderers: the frames and the scaling,
 * mirror, rotation and preview settings go to the view's RenderFrameTracker.
 */
interface TrackedRenderer extends BaseRenderer {

    /**
     * Must return the same instance on every call, or settings, counters and events would be split
     * across trackers.
     */
    RenderFrameTracker tracker();

    @Override
    default void init(RendererCommon.RendererEvents rendererEvents, String resourceName) {
        tracker().init(rendererEvents, resourceName);
    }

    @Override
    default void release() {
        tracker().release();
    }

    @Override
    default void clearImage() {
        // Resets only the first-frame and size tracking, so the next frame is reported as both a
        // first frame and a resolution change.
        tracker().clear();
    }

    @Override
    default void onFrame(VideoFrame frame) {
        tracker().onFrame(frame);
    }

    @Override
    default boolean isPreview() {
        return tracker().isPreview;
    }

    @Override
    default void setIsPreview(boolean isPreview) {
        tracker().isPreview = isPreview;
    }

    /**
     * These setters only store the value in the tracker. Nothing in the tracker reads mirror,
     * scaling or rotation back when it handles frames.
     */
    @Override
    default void setMirror(boolean mirror) {
        tracker().mirror = mirror;
    }

    @Override
    default void setMirrorVertically(boolean mirrorVertically) {
        tracker().mirrorVertically = mirrorVertically;
    }

    @Override
    default void setScalingType(RendererCommon.ScalingType scalingType) {
        tracker().scalingType = scalingType;
    }

    @Override
    default void setRotation(int rotation) {
        tracker().rotation = rotation;
    }

    @Override
    default Object getRenderState() {
        return tracker().getRenderState();
    }

    @Override
    default String getResourceName() {
        return tracker().getResourceName();
    }
}
