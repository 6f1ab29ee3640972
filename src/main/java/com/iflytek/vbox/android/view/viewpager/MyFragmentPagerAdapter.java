/*
 * Feeds a ViewPager from two parallel lists matched by index, so the fragment and title lists must
 * have the same order and at least as many titles as fragments; the page count follows the
 * fragment list.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 数据适配器
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<ScrollAbleFragment> fragments;//每个Fragment对应一个Page
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The stored fragment instance itself is returned, not a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
