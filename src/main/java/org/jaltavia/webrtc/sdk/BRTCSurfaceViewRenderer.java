/*
 * Every renderer call is forwarded to this view's own RenderFrameTracker through TrackedRenderer's
 * default methods. The view itself only holds that tracker.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A SurfaceView that shows one video stream: takes frames as a VideoSink, reports the first frame
 * and size changes to its renderer events, and keeps the scaling, mirror and rotation it is set to
 * (TrackedRenderer). The drawing itself is the media engine's EGL renderer, which this build does
 * not have.
 */
public class BRTCSurfaceViewRenderer extends SurfaceView implements TrackedRenderer {

    /**
     * Created once per view and never replaced, so mirror, scaling and rotation settings outlive
     * release and a later init.
     */
    private final RenderFrameTracker tracker = new RenderFrameTracker();

    public BRTCSurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public RenderFrameTracker tracker() {
        return tracker;
    }
}
