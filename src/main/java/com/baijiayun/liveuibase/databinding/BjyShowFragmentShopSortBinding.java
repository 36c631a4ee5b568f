/*
 * Resolves the product ordering screen's views once from an inflated root: the back and save
 * controls as TextViews, the RecyclerView listing the products on sale, and an empty icon and
 * description kept as separate views next to the list.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Holds the views of bjy_show_fragment_shop_sort: back and save, the products on sale to order,
 * and the empty hint.
 */
public final class BjyShowFragmentShopSortBinding implements ViewBinding {
    private final View rootView;
    public final View container;
    public final TextView ivSortBack;
    public final TextView ivSortSave;
    public final RecyclerView recyclerSortResult;
    public final ImageView ivSortEmptyIcon;
    public final TextView tvSortEmptyDesc;

    /**
     * Six lookups, run once and never repeated, so a view swapped into the layout after binding is
     * not seen; an id that the layout lacks leaves its field null.
     */
    private BjyShowFragmentShopSortBinding(View rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.container);
        ivSortBack = rootView.findViewById(R.id.ivSortBack);
        ivSortSave = rootView.findViewById(R.id.ivSortSave);
        recyclerSortResult = rootView.findViewById(R.id.recyclerSortResult);
        ivSortEmptyIcon = rootView.findViewById(R.id.ivSortEmptyIcon);
        tvSortEmptyDesc = rootView.findViewById(R.id.tvSortEmptyDesc);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BjyShowFragmentShopSortBinding bind(@NonNull View rootView) {
        return new BjyShowFragmentShopSortBinding(rootView);
    }
}
