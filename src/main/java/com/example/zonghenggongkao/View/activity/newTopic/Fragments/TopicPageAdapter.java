package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Serves a fixed, caller-owned list; the same Fragment instance is returned for a position, so the
 * list must not be changed without notifying the adapter.
 */
public class TopicPageAdapter extends FragmentStateAdapter {
    List<Fragment>fragments;

    public TopicPageAdapter( FragmentManager fragmentManager,
                             Lifecycle lifecycle,
                             List<Fragment>fragments) {
        super(fragmentManager, lifecycle);
        this.fragments=fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position must lie within fragments.size() or get throws.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }


}
