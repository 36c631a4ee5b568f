/*
 * Hands a fixed list of fragments to a ViewPager by index, with optional tab titles. Because
 * destroyItem does nothing, pages the pager leaves are not torn down.
 */
package com.example.zonghenggongkao.View.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    String[] titles;


    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * This constructor leaves titles null, so it suits pagers that never ask for page titles.
     */
    public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public String getPageTitle(int position) {
        // The modulo wraps the index: with three titles, position 4 gets titles[1].
        return titles[position % titles.length];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are kept alive: nothing is destroyed here.
    }
}
