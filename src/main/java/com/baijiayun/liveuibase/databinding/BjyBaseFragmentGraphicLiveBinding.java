/*
 * Resolves the views of an already inflated post-list screen once, by id, and exposes them as
 * final fields; bind is the only way in, and getRoot returns the same view that was passed to it.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the views of bjy_base_fragment_graphic_live: the order and layout switches, the posts'
 * list in its refresh layout, and the no-posts hint.
 */
public final class BjyBaseFragmentGraphicLiveBinding implements ViewBinding {
    private final View rootView;
    public final ImageView sequenceIv;
    public final TextView sequenceTv;
    public final ImageView placeIv;
    public final TextView placeTv;
    /**
     * Refresh wrapper from the SmartRefresh library; graphicContentRecycler is fetched from the
     * same root by its own id, so callers get the list without asking the refresh layout for its
     * content.
     */
    public final SmartRefreshLayout smartRefreshLayout;
    public final RecyclerView graphicContentRecycler;
    public final ImageView graphicNoContentIv;
    public final TextView graphicNoContentTv;

    /**
     * Each lookup searches the whole tree under rootView; an id that the inflated layout lacks
     * leaves its field null.
     */
    private BjyBaseFragmentGraphicLiveBinding(View rootView) {
        this.rootView = rootView;
        sequenceIv = rootView.findViewById(R.id.sequenceIv);
        sequenceTv = rootView.findViewById(R.id.sequenceTv);
        placeIv = rootView.findViewById(R.id.placeIv);
        placeTv = rootView.findViewById(R.id.placeTv);
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        graphicContentRecycler = rootView.findViewById(R.id.graphicContentRecycler);
        graphicNoContentIv = rootView.findViewById(R.id.graphicNoContentIv);
        graphicNoContentTv = rootView.findViewById(R.id.graphicNoContentTv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyBaseFragmentGraphicLiveBinding bind(@NonNull View rootView) {
        return new BjyBaseFragmentGraphicLiveBinding(rootView);
    }
}
