/*
 * Serves a fixed list of BaseFragment pages to a ViewPager by index. destroyItem is left empty, so
 * pages that leave the kept range are not detached by FragmentPagerAdapter.
 */
package com.example.zonghenggongkao.View.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's existing fragment instance at this index rather than creating one.
        return fragments.get(position);
    }
    //  此处用于复写此方法,让此方法不执行
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){

    }
}
