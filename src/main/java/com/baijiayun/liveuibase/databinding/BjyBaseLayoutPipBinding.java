/*
 * Resolves the picture-in-picture window's parts once from an inflated root: a FrameLayout into
 * which the caller places the video, plus plain views used as the close and back controls.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Holds the views of bjy_base_layout_pip: the video's container, close and back.
 */
public final class BjyBaseLayoutPipBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout videoContainer;
    public final View closeIv;
    public final View backIv;

    /**
     * Close and back are typed as View, so any view type in the layout works for them; a missing
     * id leaves its field null.
     */
    private BjyBaseLayoutPipBinding(View rootView) {
        this.rootView = rootView;
        videoContainer = rootView.findViewById(R.id.videoContainer);
        closeIv = rootView.findViewById(R.id.closeIv);
        backIv = rootView.findViewById(R.id.backIv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyBaseLayoutPipBinding bind(@NonNull View rootView) {
        return new BjyBaseLayoutPipBinding(rootView);
    }
}
