package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.view.TextureView;

import com.baijiayun.BaseRenderer;
import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;

/**
 * A TextureView that shows one video stream: takes frames as a VideoSink, reports the first frame
 * and size changes to its renderer events, and keeps the scaling, mirror and rotation it is set to.
 * The drawing itself is the media engine's EGL renderer, which this build does not have.
 */
public class BRTCTextureViewRenderer extends TextureView implements BaseRenderer {

    private final RenderFrameTracker tracker = new RenderFrameTracker();
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean mirrorVertically;
    private int frameRotation;
    private boolean isPreview;

    public BRTCTextureViewRenderer(Context context) {
        super(context);
    }

    @Override
    public void init(RendererCommon.RendererEvents rendererEvents, String resourceName) {
        tracker.init(rendererEvents, resourceName);
    }

    @Override
    public void release() {
        tracker.release();
    }

    @Override
    public void clearImage() {
        tracker.clear();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        tracker.onFrame(frame);
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void setMirrorVertically(boolean mirrorVertically) {
        this.mirrorVertically = mirrorVertically;
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void setRotation(int rotation) {
        this.frameRotation = rotation;
    }

    @Override
    public Object getRenderState() {
        return tracker.getRenderState();
    }

    @Override
    public String getResourceName() {
        return tracker.getResourceName();
    }
}
