/*
 * Resolves the two controls of the product settings panel once from an inflated root: a
 * SwitchCompat for the prices and a TextView used as the close control.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Holds the views of bjy_base_fragment_product_setting: the prices switch and close.
 */
public final class BjyBaseFragmentProductSettingBinding implements ViewBinding {
    private final View rootView;
    public final SwitchCompat swPrice;
    public final TextView ivClose;

    /**
     * Both lookups run once here; a layout without either id leaves that field null, and nothing
     * is looked up again later.
     */
    private BjyBaseFragmentProductSettingBinding(View rootView) {
        this.rootView = rootView;
        swPrice = rootView.findViewById(R.id.swPrice);
        ivClose = rootView.findViewById(R.id.ivClose);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyBaseFragmentProductSettingBinding bind(@NonNull View rootView) {
        return new BjyBaseFragmentProductSettingBinding(rootView);
    }
}
