/*
 * Resolves the views of one post row in the linear list from an inflated root: the avatar, name,
 * time and text as plain views, and a FlexboxLayout from Google's flexbox library that holds the
 * post's pictures. The lookups happen once, in the constructor, and the results stay in final
 * fields for as long as the binding lives.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the views of bjy_base_item_linear_graphic_content: the publisher, the time, the text and
 * the pictures of a post.
 */
public final class BjyBaseItemLinearGraphicContentBinding implements ViewBinding {
    private final View rootView;
    public final ImageView itemPublisherAvatar;
    public final TextView itemPublisherName;
    public final TextView itemPublishTime;
    public final TextView itemPublishContent;
    public final FlexboxLayout flexboxLayout;

    /**
     * Any id missing from the inflated layout leaves its field null, since findViewById returns
     * null when nothing matches.
     */
    private BjyBaseItemLinearGraphicContentBinding(View rootView) {
        this.rootView = rootView;
        itemPublisherAvatar = rootView.findViewById(R.id.itemPublisherAvatar);
        itemPublisherName = rootView.findViewById(R.id.itemPublisherName);
        itemPublishTime = rootView.findViewById(R.id.itemPublishTime);
        itemPublishContent = rootView.findViewById(R.id.itemPublishContent);
        flexboxLayout = rootView.findViewById(R.id.flexboxLayout);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyBaseItemLinearGraphicContentBinding bind(@NonNull View rootView) {
        return new BjyBaseItemLinearGraphicContentBinding(rootView);
    }
}
