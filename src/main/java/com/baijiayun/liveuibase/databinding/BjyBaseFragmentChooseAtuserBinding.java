/*
 * Wraps a root view inflated elsewhere and resolves each child by id exactly once, so callers
 * reach the title bar, the search box and the user list through final fields instead of repeated
 * lookups.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Holds the views of bjy_base_fragment_choose_atuser: the title bar, the name search with its
 * clear button, and the list of users.
 */
public final class BjyBaseFragmentChooseAtuserBinding implements ViewBinding {
    private final View rootView;
    public final View titleContainer;
    public final TextView dialogTitleTv;
    public final View dialogCloseContainer;
    public final View userSearchContainer;
    public final EditText userSearchEt;
    public final View closeIv;
    public final RecyclerView recyclerView;

    /**
     * Looks up every child under rootView once; an id absent from the inflated layout leaves its
     * field null, because findViewById returns null when nothing matches, so use this binding only
     * with its own layout.
     */
    private BjyBaseFragmentChooseAtuserBinding(View rootView) {
        this.rootView = rootView;
        titleContainer = rootView.findViewById(R.id.titleContainer);
        dialogTitleTv = rootView.findViewById(R.id.dialogTitleTv);
        dialogCloseContainer = rootView.findViewById(R.id.dialogCloseContainer);
        userSearchContainer = rootView.findViewById(R.id.userSearchContainer);
        userSearchEt = rootView.findViewById(R.id.userSearchEt);
        closeIv = rootView.findViewById(R.id.closeIv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no inflate method here, so the caller inflates the layout first and passes its
     * root.
     */
    public static BjyBaseFragmentChooseAtuserBinding bind(@NonNull View rootView) {
        return new BjyBaseFragmentChooseAtuserBinding(rootView);
    }
}
