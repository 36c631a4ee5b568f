/*
 * Wraps a root view of the picture-in-picture layout and looks up its buttons, seek bar and video
 * frame once by id, so callers reach them as fields instead of repeating lookups. bind is the only
 * way to build one. Inflating the layout is up to the caller, and getRoot returns that same root
 * unchanged.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_layout_pip (a view binding written out, as the build generates none).
 */
public final class BjyPbLayoutPipBinding implements ViewBinding {
    private final View rootView;
    public final ImageView closeIv;
    public final ImageView backIv;
    public final ImageView playIv;
    public final SeekBar playerSeekBar;
    public final FrameLayout videoContainer;

    /**
     * Every lookup runs once, here. A field stays null if the root lacks that id.
     */
    private BjyPbLayoutPipBinding(View rootView) {
        this.rootView = rootView;
        closeIv = rootView.findViewById(R.id.close_iv);
        backIv = rootView.findViewById(R.id.back_iv);
        playIv = rootView.findViewById(R.id.play_iv);
        playerSeekBar = rootView.findViewById(R.id.player_seek_bar);
        videoContainer = rootView.findViewById(R.id.video_container);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbLayoutPipBinding bind(@NonNull View rootView) {
        return new BjyPbLayoutPipBinding(rootView);
    }
}
