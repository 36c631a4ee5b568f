package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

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

    /**
     * The pages get their questions from their host's constructor calls, so the copies that the
     * system makes again after a recreation are empty: the pager keeps no state, and those copies
     * (added under the tags "f" + position) are removed before they show. The host then loads its
     * questions and sets a new adapter, as on a first start.
     */
    public static void dropRestoredPages(ViewPager2 pager, FragmentManager fragmentManager) {
        pager.setSaveEnabled(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == 0 && fragment.getTag() != null && fragment.getTag().startsWith("f")) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNow();
    }


}
