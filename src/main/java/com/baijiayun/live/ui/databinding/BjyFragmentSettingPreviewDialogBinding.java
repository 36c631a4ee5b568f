/*
 * ViewBinding over an already inflated root. bind looks up the container and the close view by id
 * once, and the fields then hold them. getRoot returns the root it was given.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;

/**
 * Holds the views of bjy_fragment_setting_preview_dialog: the settings page's container and the
 * close button.
 */
public final class BjyFragmentSettingPreviewDialogBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout settingContainer;
    public final View closeIv;

    private BjyFragmentSettingPreviewDialogBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the id is absent from the layout, so for a root from
        // another layout these fields are null.
        settingContainer = rootView.findViewById(R.id.settingContainer);
        closeIv = rootView.findViewById(R.id.closeIv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyFragmentSettingPreviewDialogBinding bind(@NonNull View rootView) {
        return new BjyFragmentSettingPreviewDialogBinding(rootView);
    }
}
