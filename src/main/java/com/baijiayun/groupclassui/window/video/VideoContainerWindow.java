/*
 * Wraps an existing VideoWindow by adding its view, full size, into a plain FrameLayout with an
 * optional frame background. The container records which media model it currently holds.
 * Destroying the container destroys the wrapped window first.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.base.BaseWindow;

/**
 * Holds a video window in the small-class room, framed or not, with the stream it shows.
 */
public class VideoContainerWindow extends BaseWindow {
    private final VideoWindow videoWindow;
    private IMediaModel mediaModel;

    public VideoContainerWindow(Context context, VideoWindow videoWindow, boolean framed) {
        super(context);
        this.videoWindow = videoWindow;
        ((FrameLayout) view).addView(videoWindow.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (framed) {
            view.setBackgroundResource(R.drawable.bjy_group_video_frame);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new FrameLayout(context);
    }

    public void initMediaModel(IMediaModel mediaModel) {
        // Only stored here. Playback goes through the VideoWindow.
        this.mediaModel = mediaModel;
    }

    public IMediaModel getMediaModel() {
        return mediaModel;
    }

    public VideoWindow getVideoWindow() {
        return videoWindow;
    }

    @Override
    public void onDestroy() {
        videoWindow.onDestroy();
        super.onDestroy();
    }
}
