/*
 * Builds the music discovery tab, a ViewPager with a tab indicator that shows a single
 * ItemFragment for the first channel in the column list fetched from the server. onCreateView
 * binds the views and then initData registers a skin listener and requests the columns. Every skin
 * change re-requests them through the same loadCallback, and onDestroyView removes the listener.
 * On success the callback rebuilds the channels and fragments, can append an extra channel,
 * records the first channel's column number on app, loads that page and saves the channel list to
 * the file cache.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.cache.ObjectFileCache;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.viewpagerindicator.ItemFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐主界面的发现页
 * 
 * @ClassName: VBOXFindFragment
 */
public class VBOXFindFragment extends BaseFragment implements OnClickListener {
	private View rootView;

	/* 频道所有节目Fragment列表 */
	private List<ItemFragment> fragments = new ArrayList<ItemFragment>();

	/* 频道数据 */
	private ArrayList<ColumnInfo4> channels = new ArrayList<ColumnInfo4>();

	private ViewPager viewPager;

	private TabPageIndicator tabIndicator;

	private FragmentStatePagerAdapter pagerAdapter;

	private ImageView searchButton;

	/** 当前展示项 */
	private int currentIndex = 0;

	/**
	 * Created in initData; the skin listener uses it, so it must exist before any skin change
	 * arrives.
	 */
	private VboxApiClient httpService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vbox_find_layout, null);
		initViews();
		initData();
		return rootView;

	}

	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		searchButton = (ImageView) rootView.findViewById(R.id.vbox_find_search);
		searchButton.setOnClickListener(this);
	}

	private void initData() {
		DeviceSkinManager.getInstance().addListener(channelListener);
		// Channels loaded earlier stay in the fields, so a recreated view can show the first
		// channel before the new response arrives.
		if (channels.size() > 0) {
			app.currentColumnNo = channels.get(0).columnNo;
		}

		if (channels != null && channels.size() > 0) {
			ItemFragment fragment = ItemFragment.newInstance(channels.get(0));
			fragments.add(fragment);
		}
		pagerAdapter = new FindPagerAdapter(getFragmentManager());
		// The offscreen limit follows the fragment count, which the adapter caps at one page.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

		httpService = new VboxApiClient();
		httpService.requestColumns("00000000", "0", 0, loadCallback);
	}

	private ResponseCallback<ColumnResponse> loadCallback = new ResponseCallback<ColumnResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> wrapper) {
			// Any missing level of the response leaves the current pages and channels untouched.
			if (wrapper == null || wrapper.respParam == null || wrapper.respParam.columnResInfo == null || wrapper.respParam.columnResInfo.columns == null
					|| wrapper.respParam.columnResInfo.columns.items == null) {
				return;
			}

			fragments.clear();
			channels.clear();
			channels.addAll(wrapper.respParam.columnResInfo.columns.items);
			// When the device model matches and a stored URL exists, an extra channel of type
			// migu_h5 is appended. The URL is carried in columnDesc.
			if (DeviceSkinManager.getInstance().matchesCodeN(DeviceSkinManager.getInstance().getDeviceModel())
					&& StringUtils.isNotEmpty((CharSequence) VboxPrefs.getInstance().getMiguh5Url())) {
				ColumnInfo4 channelInfo = new ColumnInfo4();
				channelInfo.columnType = "migu_h5";
				channelInfo.columnName = getActivity().getString(R.string.migu_music);
				channelInfo.columnDesc = VboxPrefs.getInstance().getMiguh5Url();
				channels.add(channelInfo);
			}

			if (channels.size() > 0) {
				app.currentColumnNo = channels.get(0).columnNo;
			}
			if (channels != null && channels.size() > 0) {
				ItemFragment fragment = ItemFragment.newInstance(channels.get(0));
				// Only the first channel gets a fragment, and it receives the pager.
				fragment.setViewPager(viewPager);
				fragments.add(fragment);
			}

			// Guards against a response arriving before an adapter was set.
			if (pagerAdapter == null) {
				pagerAdapter = new FindPagerAdapter(getFragmentManager());
				viewPager.setAdapter(pagerAdapter);
				tabIndicator.setViewPager(viewPager);
			}

			try {
				pagerAdapter.notifyDataSetChanged();
				tabIndicator.notifyDataSetChanged();
				viewPager.setOffscreenPageLimit(fragments.size());
				// currentIndex is never changed here, so this loads the first page. If no channels
				// were returned, get throws, and the catch skips the indicator update and the
				// cache save.
				fragments.get(currentIndex).loadData();
				tabIndicator.setCurrentItem(currentIndex);
				
				ObjectFileCache.save("VBOX_FIND_ROOT", channels);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			

		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> wrapper) {
		}

		@Override
		public void onError(VolleyError error) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vbox_find_search:
			startActivity(new Intent(getActivity(), VBOXSearchActivity.class));
			break;
		}
	}

	class FindPagerAdapter extends FragmentStatePagerAdapter {

		public FindPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every position returns the first fragment; getCount limits the pager to one page or
			// none.
			return fragments.get(0);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate its page on each
			// notifyDataSetChanged, so the rebuilt first fragment replaces the old one.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return fragments.isEmpty() ? 0 : 1;
		}

	}

	/**
	 * 频道接口监听事件
	 */
	DeviceSkinManager.SkinListener channelListener = new DeviceSkinManager.SkinListener() {
		@Override
		public void onSkinChanged(String brand) {
			httpService.requestColumns("00000000", "0", 0, loadCallback);
		}
	};

	
	@Override
	public void onDestroyView() {
		// The listener is removed before the view is torn down, so a later skin change does not
		// refresh a fragment that has no view.
		DeviceSkinManager.getInstance().removeListener(channelListener);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment may be detached, so the analytics calls need a host activity.
		if(getActivity() != null){
			FlowerCollector.onResume(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(getActivity() != null){
			FlowerCollector.onPause(getActivity());
		}
	}

}
