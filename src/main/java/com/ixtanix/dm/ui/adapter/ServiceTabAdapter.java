/*
 * Serves a fixed list of fragments as ViewPager pages, and uses the same index to pick each page's
 * tab title from the titles array.
 */
package com.ixtanix.dm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with tab titles.
 */
public class ServiceTabAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private String[] mTitles;

    public ServiceTabAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        // titles needs at least as many entries as there are fragments, because getPageTitle
        // indexes it with every page position the pager asks for.
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
