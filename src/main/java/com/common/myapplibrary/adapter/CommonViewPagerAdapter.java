/*
 * FragmentPagerAdapter backed by a list given at construction; getItem returns the fragment at
 * that index, and a null list gives zero pages.
 */
package com.common.myapplibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述:ViewPager中放Fragment的适配器
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
        // that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
