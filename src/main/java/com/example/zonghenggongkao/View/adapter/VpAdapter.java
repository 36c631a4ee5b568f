/*
 * Serves a fixed list of BaseFragment pages to a ViewPager by index. It keeps
 * FragmentPagerAdapter's default handling, which detaches fragments as they leave the kept range.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.ArrayList;

public class VpAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private Context context;

    public VpAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context=context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is already added for the position.
        return fragments.get(position);
    }
}
