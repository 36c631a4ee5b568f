/*
 * Looks up the views of one key-frame list row once by id, from a row root passed to bind: a
 * thumbnail, a time label, a name label and an open-name image. A list can keep one binding per
 * row view, so rebinding a recycled row needs no new lookups. getRoot returns the row itself.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_player_item_key_frame (a view binding written out, as the build generates none).
 */
public final class BjyPbPlayerItemKeyFrameBinding implements ViewBinding {
    private final View rootView;
    public final ImageView keyFrameImageIv;
    public final TextView keyframeTimeTv;
    public final TextView keyFrameNameTv;
    public final ImageView openName;

    /**
     * A null field means the root came from a different layout.
     */
    private BjyPbPlayerItemKeyFrameBinding(View rootView) {
        this.rootView = rootView;
        keyFrameImageIv = rootView.findViewById(R.id.key_frame_image_iv);
        keyframeTimeTv = rootView.findViewById(R.id.keyframe_time_tv);
        keyFrameNameTv = rootView.findViewById(R.id.key_frame_name_tv);
        openName = rootView.findViewById(R.id.open_name);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbPlayerItemKeyFrameBinding bind(@NonNull View rootView) {
        return new BjyPbPlayerItemKeyFrameBinding(rootView);
    }
}
