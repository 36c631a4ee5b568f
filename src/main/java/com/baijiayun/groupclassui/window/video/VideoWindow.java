/*
 * Renders one media model. changeVideoState updates the name, then either plays the stream into a
 * SurfaceView that it creates once and reuses, or closes playback, drops the surface and shows the
 * camera-off view. Build it with newInstance, because the plain constructor leaves router null and
 * changeVideoState needs it.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.base.BaseWindow;

/**
 * A user's video in the small-class room: the stream plays in it while the camera is on, else it
 * says the camera is off; the user's name at the bottom.
 */
public class VideoWindow extends BaseWindow {
    private IRouter router;
    /**
     * Used by the next playVideo call. Setting it does not redraw a stream that is already
     * playing.
     */
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;
    private SurfaceView surfaceView;

    public VideoWindow(Context context) {
        super(context);
    }

    public static VideoWindow newInstance(Context context, IRouter router) {
        VideoWindow window = new VideoWindow(context);
        window.router = router;
        return window;
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjy_group_window_video, null);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The name bar at the bottom. */
    public void setBottomVisibility(int visibility) {
        // Targets the same name view that changeVideoState fills.
        view.findViewById(R.id.video_window_name).setVisibility(visibility);
    }

    /** Plays the stream's video, or shows that the camera is off. */
    public void changeVideoState(IMediaModel model) {
        ((TextView) view.findViewById(R.id.video_window_name)).setText(model.getUser().getName());
        FrameLayout container = view.findViewById(R.id.video_window_container);
        if (model.isVideoOn()) {
            // Reused across calls while video stays on, so repeated updates for the same stream
            // never add a second surface.
            if (surfaceView == null) {
                surfaceView = new SurfaceView(context);
                container.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            router.getLiveRoom().getPlayer().playVideo(model.getMediaId(), surfaceView, aspectRatio);
        } else {
            // Playback is closed by media id before the views are removed. Clearing surfaceView
            // makes the next video-on call build a fresh surface.
            router.getLiveRoom().getPlayer().playAVClose(model.getMediaId());
            container.removeAllViews();
            surfaceView = null;
        }
        view.findViewById(R.id.video_window_camera_off).setVisibility(model.isVideoOn() ? View.GONE : View.VISIBLE);
    }
}
