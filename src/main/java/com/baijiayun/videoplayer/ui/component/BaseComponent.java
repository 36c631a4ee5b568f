/*
 * Base class for the overlay layers of the video view. The constructor builds the layer's view
 * through onCreateComponentView, then sets key through setKey. The video view delivers events
 * through the three on*Event hooks, which do nothing unless a subclass overrides them. The request
 * helpers turn a layer's bundles into calls on the player bound with bindVideoPlayer.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

/**
 * A layer of the video view (controller, outline, ...). BJYVideoView hands it the player's events
 * (-99019 playing time, -99031 status), the screen's custom events and other components' events;
 * its requests go to the bound player ("int_data" is the seek target in seconds).
 */
public abstract class BaseComponent {
    protected String key;
    private final Context context;
    private final View view;
    private IBJYVideoPlayer videoPlayer;

    public BaseComponent(Context context) {
        this.context = context;
        // Both calls run inside this constructor, before a subclass's own field initializers run,
        // so neither method may rely on those fields.
        view = onCreateComponentView(context);
        setKey();
    }

    protected abstract View onCreateComponentView(@NonNull Context context);

    protected abstract void setKey();

    public String getKey() {
        return key;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public IBJYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setComponentVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    protected void requestSeek(Bundle bundle) {
        // Before bindVideoPlayer is called these requests do nothing. A bundle without "int_data"
        // seeks to 0, which is Bundle's default.
        if (videoPlayer != null) {
            videoPlayer.seek(bundle.getInt("int_data"));
        }
    }

    protected void requestPlay(Bundle bundle) {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    protected void requestPause(Bundle bundle) {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void destroy() {
    }
}
