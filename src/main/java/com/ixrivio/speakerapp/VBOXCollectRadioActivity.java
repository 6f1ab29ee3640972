/*
 * Shows the user's collected radio stations in a pull-to-refresh swipe list, where a swipe offers
 * an unsubscribe action and a tap opens the station's song list. Each onResume reloads the list
 * from offset 0. A pull from the end requests the next page at the current item count. The shared
 * refreshFromStart flag tells the single loadCallback whether to replace items or append to them.
 * The callback also switches the pull mode according to whether the server reports more stations
 * than are loaded.
 */
package com.ixrivio.speakerapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.ixrivio.adapter.CollectAdapter;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class VBOXCollectRadioActivity extends BaseEnterTitleActivity implements OnItemClickListener, OnRefreshListener<SwipeMenuListView> {
	private PullToRefreshListView listView;

	private CollectAdapter adapter;

	private View contentView;

	private VboxApiClient httpService;

	/**
	 * This is the same list instance that is handed to CollectAdapter, so it is changed in place
	 * and never reassigned.
	 */
	private List<RadioInfo> items = new ArrayList<RadioInfo>();

	/** 刷新标识符 : 标识是从下拉还是上拉刷新 */
	private boolean refreshFromStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		addContentView(contentView);
		setTitleText(getString(R.string.radio_collect));
		initListView();
		initSwipeMenu();
		// httpService must exist before onResume issues the first request. The loading dialog
		// opened here is closed by loadCallback.
		initService();
	}

	private void initContentView() {
		contentView = LayoutInflater.from(this).inflate(R.layout.vbox_music_layout, null);
		showSearchButton();
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.vbox_music_listview);
		adapter = new CollectAdapter(this, items);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Rows whose adapter view type is 0 get no swipe menu.
				if (menu.getViewType() == 0) {
					return;
				}
				SwipeMenuItem openItem = new SwipeMenuItem(VBOXCollectRadioActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				// set item width
				openItem.setWidth(DisplayUtils.dpToPx(VBOXCollectRadioActivity.this, 73));
				// set item title
				openItem.setTitle(R.string.swipe_menu_cancel_subscibe);
				// set item title font color
				openItem.setTitleColor(getResources().getColor(R.color.white));
				// set item title font size
				openItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		listView.getRefreshableView().setMenuCreator(creator);
		// listener item click event
		listView.getRefreshableView().setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				cancelSubscribe(position);
				return false;
			}

		});
	}

	protected void cancelSubscribe(final int position) {
		showLoadingDialog(0);
		// The menu position indexes items directly. On success the station is removed locally
		// without a reload; onResult shows the server's message instead.
		httpService.requestCollect(VboxApiClient.modeTwoB, items.get(position).radioNo, VboxApiClient.modeTwoC, items.get(position).radioName,
				new ResponseCallback<TypeTokenHolder>() {

					@Override
					public void onSuccess(ResponseWrapper<TypeTokenHolder> wrapper) {
						dismissDialog();
						if (wrapper.isSuccess()) {
							items.remove(position);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(R.string.cancel_subscibe);
						}
					}

					@Override
					public void onResult(ResponseWrapper<TypeTokenHolder> wrapper) {
						dismissDialog();
						ToastUtil.showToast(wrapper.respBase.message);
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtil.showToast(getString(R.string.request_net_error));
					}

				});

	}

	private void initService() {
		showLoadingDialog(0);
		httpService = new VboxApiClient();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one from items. Position 1 maps to items[0], while position
		// 0 or a position past the end does nothing.
		int realPos = position - 1;
		if (realPos >= 0 && realPos < items.size()) {
			RadioInfo radioInfo = items.get(realPos);
			// Status "0" marks a station as unavailable, so a stock toast is shown instead of
			// opening it.
			if (radioInfo != null && "0".equals(radioInfo.status)) {
				ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
			} else {
				if (radioInfo != null && radioInfo.radioNo != null && radioInfo.radioName != null && radioInfo.radioPics != null) {
					RadioSongListActivity.start(this, radioInfo.radioNo, radioInfo.radioName, StringUtils.getPrimaryUrl(radioInfo.radioPics));
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	ResponseCallback<RadioInfoResult> loadCallback = new ResponseCallback<RadioInfoResult>() {
		@Override
		public void onSuccess(ResponseWrapper<RadioInfoResult> wrapper) {
			adapter.setNoWifi(false);
			dismissDialog();
			// A missing parameter body or station list is treated as an empty page.
			List<RadioInfo> subList = wrapper.respParam == null || wrapper.respParam.radioInfoList == null
					|| wrapper.respParam.radioInfoList.radioList == null ? new ArrayList<RadioInfo>() : wrapper.respParam.radioInfoList.radioList;
			// A pull-from-start load replaces the list; a pull-from-end load keeps it and appends
			// the new page.
			if (refreshFromStart) {
				items.clear();
			}

			for (RadioInfo item : subList) {
				String type = item.radioSource;
				items.add(item);
			}

			int count = wrapper == null || wrapper.respQryBase == null ? 0 : wrapper.respQryBase.totalCount;
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			// Pull from end stays enabled only while the server reports more stations. For
			// example, a totalCount of 25 with 20 loaded gives BOTH, and the next pull requests
			// offset 20; at 25 of 25 only pull from start remains.
			if (count > items.size()) {
				listView.setMode(Mode.BOTH);
			} else {
				listView.setMode(Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onResult(ResponseWrapper<RadioInfoResult> wrapper) {
			// Errors and non-success results also end the refresh animation and disable paging, so
			// a failed load cannot leave the list stuck refreshing.
			adapter.setNoWifi(false);
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(Mode.PULL_FROM_START);
		}

		@Override
		public void onError(VolleyError error) {
			adapter.setNoWifi(true);
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(Mode.PULL_FROM_START);
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from offset 0 and replaces the list.
		refreshFromStart = true;
		httpService.requestRadioInfo(0, loadCallback);
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		showLoadingDialog(1);
		// The mode that triggered this refresh picks offset 0 with replace, or the current count
		// with append.
		if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
			refreshFromStart = true;
			httpService.requestRadioInfo(0, loadCallback);
		} else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
			refreshFromStart = false;
			httpService.requestRadioInfo(items.size(), loadCallback);
		}
	}

}
