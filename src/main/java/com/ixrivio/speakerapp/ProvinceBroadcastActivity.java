/*
 * Creates one ProvinceItemFragment per entry of the province array and serves that list to a
 * FragmentPagerAdapter whose tab titles come from the same array, so fragment i and title i always
 * match. The tab indicator is bound to the pager first. The page-change listener set afterwards
 * both moves the indicator and starts the selected fragment's first load.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 各省电台：每个省一页 ProvinceItemFragment；"北京" 页创建时自己加载，其他省份在页面被选中时才加载。
 */
public class ProvinceBroadcastActivity extends BaseEnterTitleActivity {

	/**
	 * Holds the same instances the adapter returns, so loadFirstPage reaches the fragment that is
	 * actually on screen.
	 */
	private List<ProvinceItemFragment> fragments = new ArrayList<ProvinceItemFragment>();

	private String[] provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.province_broadcast_layout, null);
		addContentView(contentView);
		setTitleText(getString(R.string.province_broadcast));

		provinces = getResources().getStringArray(R.array.broadcast_provinces);
		for (String province : provinces) {
			fragments.add(ProvinceItemFragment.newInstance(province));
		}

		ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.pager);
		final TabPageIndicator tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
		// 所有页面都保留，选中某页时它已创建好，可以直接加载
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return provinces[position];
			}
		});
		tabIndicator.setViewPager(viewPager);
		// 指示器之后再设监听：先让指示器切换标签，再加载选中的省份
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// setViewPager made the indicator the pager's listener, and the listener set here
				// replaces it, so the selection is passed on to the indicator by hand.
				tabIndicator.onPageSelected(position);
				fragments.get(position).loadFirstPage();
			}
		});
	}
}
