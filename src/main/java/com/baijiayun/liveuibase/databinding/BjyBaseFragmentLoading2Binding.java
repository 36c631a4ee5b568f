/*
 * Holds the views of the room-entering loading screen, looked up once by id from a root inflated
 * elsewhere; the progress bar is the custom LoadingProgressBar, so callers set its colours and
 * progress through this field.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.loading.LoadingProgressBar;

/**
 * Binding of bjy_base_fragment_loading2: the background, the logo and the progress bar.
 */
public class BjyBaseFragmentLoading2Binding implements ViewBinding {
    private final View root;
    public final ImageView windowLoadingBgIv;
    public final ImageView windowLoadingLogoIv;
    public final LoadingProgressBar windowLoadingProgressbar;

    /**
     * A lookup that finds no view returns null, so this binding works only with a layout that
     * declares all three ids.
     */
    private BjyBaseFragmentLoading2Binding(View root) {
        this.root = root;
        windowLoadingBgIv = root.findViewById(R.id.window_loading_bg_iv);
        windowLoadingLogoIv = root.findViewById(R.id.window_loading_logo_iv);
        windowLoadingProgressbar = root.findViewById(R.id.window_loading_progressbar);
    }

    public static BjyBaseFragmentLoading2Binding bind(View root) {
        return new BjyBaseFragmentLoading2Binding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
