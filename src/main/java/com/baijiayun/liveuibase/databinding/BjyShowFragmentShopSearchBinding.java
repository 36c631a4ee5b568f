/*
 * Resolves the product search screen's views once from an inflated root and exposes them as final
 * fields. The query is an EditText, the result count is a TextView and the matches are in a
 * RecyclerView. The empty icon and its description are separate views next to the list, not items
 * inside it.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Holds the views of bjy_show_fragment_shop_search: back, the query and its button, the count and
 * list of products found, and the empty hint.
 */
public final class BjyShowFragmentShopSearchBinding implements ViewBinding {
    private final View rootView;
    public final View container;
    public final TextView ivSearchBack;
    public final EditText etSearchContent;
    public final TextView ivStartSearch;
    public final TextView tvSearchResultCount;
    public final RecyclerView recyclerSearchResult;
    public final ImageView ivSearchEmptyIcon;
    public final TextView tvSearchEmptyDesc;

    /**
     * All eight lookups run once, over the whole tree under rootView including rootView itself;
     * any id that the layout lacks leaves its field null.
     */
    private BjyShowFragmentShopSearchBinding(View rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.container);
        ivSearchBack = rootView.findViewById(R.id.ivSearchBack);
        etSearchContent = rootView.findViewById(R.id.etSearchContent);
        ivStartSearch = rootView.findViewById(R.id.ivStartSearch);
        tvSearchResultCount = rootView.findViewById(R.id.tvSearchResultCount);
        recyclerSearchResult = rootView.findViewById(R.id.recyclerSearchResult);
        ivSearchEmptyIcon = rootView.findViewById(R.id.ivSearchEmptyIcon);
        tvSearchEmptyDesc = rootView.findViewById(R.id.tvSearchEmptyDesc);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Bind only: the caller inflates the layout and passes its root.
     */
    public static BjyShowFragmentShopSearchBinding bind(@NonNull View rootView) {
        return new BjyShowFragmentShopSearchBinding(rootView);
    }
}
