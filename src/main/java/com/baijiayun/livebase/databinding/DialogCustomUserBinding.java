/*
 * Looks up the five child views of an already inflated dialog layout once, when bind is called. It
 * keeps them as final fields so callers can reach them without repeated lookups. getRoot hands
 * back the very view that was bound.
 */
package com.baijiayun.livebase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.livebase.R;

/**
 * Holds the views of dialog_custom_user: logo, title, content and the two buttons.
 */
public final class DialogCustomUserBinding implements ViewBinding {
    private final View rootView;
    public final ImageView logoIv;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView positiveTv;
    public final TextView navigateTv;

    private DialogCustomUserBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so such a field becomes null
        // instead of failing here.
        logoIv = rootView.findViewById(R.id.logo_iv);
        titleTv = rootView.findViewById(R.id.title_tv);
        contentTv = rootView.findViewById(R.id.content_tv);
        positiveTv = rootView.findViewById(R.id.positive_tv);
        navigateTv = rootView.findViewById(R.id.navigate_tv);
    }

    public static DialogCustomUserBinding bind(View rootView) {
        return new DialogCustomUserBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
