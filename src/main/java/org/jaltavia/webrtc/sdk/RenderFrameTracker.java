/*
 * Frame bookkeeping shared by the surface and texture view renderers. init arms the tracker with
 * events, a name and a fresh render state, and onFrame ignores frames before that and after
 * release. Each frame bumps both counters, fires onFirstFrameRendered once per init or clear, and
 * fires onFrameResolutionChanged whenever the rotated size or the rotation differs from the last
 * frame. All methods lock the tracker, but the package-visible settings fields are written by
 * TrackedRenderer without that lock.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.EglRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;

/**
 * The frame bookkeeping shared by the surface and texture view renderers: counts the frames, tells
 * the renderer events of the first frame and of every size or rotation change, and keeps the
 * scaling, mirror, rotation and preview settings the renderer is given.
 */
class RenderFrameTracker {

    RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    boolean mirror;
    boolean mirrorVertically;
    int rotation;
    boolean isPreview;

    private RendererCommon.RendererEvents rendererEvents;
    /**
     * Never null, because init maps a null name to an empty string.
     */
    private String resourceName = "";
    private EglRenderer.EglRenderState renderState;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private boolean firstFrameRendered;

    synchronized void init(RendererCommon.RendererEvents events, String name) {
        rendererEvents = events;
        resourceName = name != null ? name : "";
        renderState = new EglRenderer.EglRenderState();
        firstFrameRendered = false;
    }

    synchronized void release() {
        rendererEvents = null;
        renderState = null;
    }

    /**
     * Zeroing the size makes the next frame report a resolution change as well as a first frame.
     * frameRotation is kept.
     */
    synchronized void clear() {
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
    }

    synchronized void onFrame(VideoFrame frame) {
        // Frames that arrive before init or after release are dropped without being counted.
        if (renderState == null) {
            return;
        }
        renderState.framesReceived++;
        // Both counters move together because every received frame is counted as rendered here.
        renderState.framesRendered++;
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered(width, height);
            }
        }
        // The check uses the rotated size, but the event passes the buffer's unrotated size. For
        // example, a 640x480 buffer with rotation 90 stores 480x640 and reports 640, 480, 90. The
        // fields start at zero, so a real first frame always triggers the event.
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            if (rendererEvents != null) {
                rendererEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frameRotation);
            }
        }
    }

    /**
     * Returned as Object to match BaseRenderer. It is null before init and after release.
     */
    synchronized Object getRenderState() {
        return renderState;
    }

    synchronized String getResourceName() {
        return resourceName;
    }
}
