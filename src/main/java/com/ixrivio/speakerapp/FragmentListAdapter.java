/*
 * Serves a caller-supplied list of fragments to a ViewPager by position. A null list counts as
 * zero pages.
 */
package com.ixrivio.speakerapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return fragments == null ?  0 : fragments.size();
	}
	
	/**
	 * Returning POSITION_NONE for every page makes ViewPager treat all pages as changed on
	 * notifyDataSetChanged, so it rebuilds them rather than keeping them in place.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

}
