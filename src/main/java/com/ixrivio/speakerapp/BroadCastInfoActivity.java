/*
 * Lists the live radio stations of one category, named by the broadcast_key and broadcast_title
 * intent extras, in a pull-to-refresh list that also shows a search button. onRefresh sets
 * isRefresh and calls loadData with offset 0 or items.size(). The shared responseCallback then
 * replaces or extends items, stores the server total, and allows pulling from the end while more
 * remain. A tap on a valid row, after network and device checks, queues up to 20 stations starting
 * at the tapped one and sends them to the device.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.BroadcastAdapter2;

import java.util.ArrayList;
import java.util.List;

public class BroadCastInfoActivity extends BaseEnterTitleActivity implements
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

	private PullToRefreshListView listView;

	private View contentView;

	private BroadcastAdapter2 adapter;

	private List<LiveRadio> items = new ArrayList<LiveRadio>();

	/**
	 * True makes the next successful response replace items, false makes it append. onRefresh sets
	 * it before each load.
	 */
	private boolean isRefresh = true;

	/**
	 * Server total from the last successful page, which playFrom passes into the PlayList.
	 */
	private int totalCount = 0;

	private VboxApiClient requestClient;

	private String broadcastKey;

	private String broadcastTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.vbox_music_layout,
				null);
		addContentView(contentView);
		initViews();
		loadData(0);
	}

	private void initViews() {
		showSearchButton();
		// The adapter wraps items directly, so the callback only has to call notifyDataSetChanged
		// after changing it.
		adapter = new BroadcastAdapter2(this, items, false);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.vbox_music_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void loadData(int offset) {
		requestClient = new VboxApiClient();
		// The key and title are read again from the launching intent on every page load, which
		// requires its extras to be present.
		broadcastKey = getIntent().getExtras().getString("broadcast_key");
		broadcastTitle = getIntent().getExtras().getString("broadcast_title");
		setTitleText(broadcastTitle);
		if (StringUtils.isEmpty(broadcastKey)) {
			finish();
		}
		showLoadingDialog(0);
		// broadcastKey is sent as the category, with offset set to the number of stations already
		// loaded.
		requestClient.requestLiveRadios("", "", broadcastKey, "", 0, offset,
				responseCallback);
	}

	/**
	 * Walks forward from position, wrapping to 0 after the last station, and stops after 20
	 * stations or at the start. For example, with 30 stations and position 25 it queues 25 to 29,
	 * then 0 to 14.
	 */
	private void playFrom(int position) {
		PlayList playList =
				new PlayList("", "", 5,
						totalCount, (items.size() > 20 ? 20 : items.size()), "");
		playList.playIndex = position + "";
		// queue up to 20 stations starting at the clicked one, wrapping around the list
		int i = position;
		for (int index = 0; index < 20; index++) {
			playList.addSong(new PlayingListEntity(items.get(i)));
			++i;
			if (items.size() == i) {
				i = 0;
			}
			if (i == position) {
				break;
			}
		}
		CloudCommandManager.getInstance().playPlayList(playList,1,BroadCastInfoActivity.this);
		ToastUtil.showToast
				(getString(R.string.vbox_will_play));
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			isRefresh = true;
			loadData(0);
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			isRefresh = false;
			loadData(items.size());
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The checks run in order, and the first that fails toasts its reason and ignores the
			// tap.
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				return;
			}

			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(R.string.vbox_offline_forbiden);
				return;
			}

			if (CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast
						(getString(R.string.vbox_offline_sleep));
				return;
			}

			if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast
						(getString(R.string.vbox_is_learning_forbiden));
				return;
			}

			if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
				return;
			}

			// The row position is one ahead of the items index. Anything outside items, such as
			// position 0 giving index -1, is ignored.
			int index = position - 1;
			if (index < 0 || index >= items.size()) {
				return;
			}
			playFrom(index);
		}
	};

	VboxApiClient.ResponseCallback<LiveRadioInfosResponse> responseCallback = new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> response) {
            dismissDialog();
			if (response.isSuccess()) {
				// Local copy of the server total, or 0 when the query base is missing, used for
				// the pull mode below.
				int totalCount = (response != null && response.respQryBase != null) ? response.respQryBase.totalCount : 0;
				if (isRefresh) {
					items.clear();
				}
				if (response.respParam != null && response.respParam.liveRadioInfos != null) {
					// Stations are appended as received, with no duplicate check.
					items.addAll(response.respParam.liveRadioInfos.items);
				}
				if (response != null && response.respQryBase != null) {
					BroadCastInfoActivity.this.totalCount = response.respQryBase.totalCount;
				}
				if (adapter == null) {
					adapter = new BroadcastAdapter2(BroadCastInfoActivity.this, items, false);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
                // For example, a total of 45 with 20 loaded allows a pull from the end, which then
                // requests offset 20.
                if (totalCount > items.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
			}
		}

		// Stops the refresh, turns off loading more, and toasts the server's message from
		// respBase.
		@Override
		public void onResult(ResponseWrapper<LiveRadioInfosResponse> response) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(response.respBase.message);
		}

		// A network failure keeps the current list, stops the refresh, turns off loading more and
		// toasts a generic error.
		@Override
		public void onError(VolleyError error) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(getString(R.string.request_net_error));
		}
	};
}
