/*
 * Lists playlists and radios for one fixed channel in a pull-to-refresh list, loaded page by page
 * through requestNoeRes. loadData makes the first request, and onRefresh requests offset 0 on a
 * pull from the top or the current item count on a pull from the bottom. loadCallback clears the
 * lists on a refresh, appends the results, and allows pulling from the bottom only while the
 * server total is larger than the items held. The adapter shares both lists, so changing them in
 * place and calling notifyDataSetChanged updates the screen.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.ClassListAdapter;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 感兴趣的阅读
 */
public class XDFInterestReadActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>,
		BaseTitleActivity.BackClickListener {

	private View contentView;
	private PullToRefreshListView listView;
	private VboxApiClient songListClient;
	private ClassListAdapter adapter;
	private final String channelId = "N1000078";
	/**
	 * true makes the next success replace the lists, and false makes it append. It starts true, so
	 * the first load replaces the lists.
	 */
	private boolean isRefreshing = true; // 下拉刷新
	private List<RadioInfo> radioItems = new ArrayList<>();
	

	private  List<PlaylistInfo> songListItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		addContentViewWithTitle(contentView, true, getString(R.string.interesting_read));
		setBackListener(this);
		initListView();
		loadData();
	}

	private void initListView() {
		// The adapter keeps these two list objects, so they must be changed in place and never
		// reassigned.
		adapter = new ClassListAdapter(XDFInterestReadActivity.this, songListItems,	radioItems);

		listView = (PullToRefreshListView) contentView.findViewById(R.id.vbox_music_listview);
		SwipeMenuListView refreshableView = listView.getRefreshableView();

		refreshableView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	private void loadData() {
		showLoadingDialog(0);
		songListClient = new VboxApiClient();
		// The client created here is reused by onRefresh, so onRefresh relies on loadData having
		// run first.
		songListClient.requestNoeRes(channelId, "4", 0, loadCallback);
	}

	VboxApiClient.ResponseCallback<NoeResponse> loadCallback = new VboxApiClient.ResponseCallback<NoeResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<NoeResponse> result) {
			dismissDialog();
			if (isRefreshing) {
				radioItems.clear();
				songListItems.clear();
			}
			int totalCount = 0;
			if (result != null && result.respQryBase != null) {
				totalCount = result.respQryBase.totalCount;
			}
			if (result != null && result.respParam != null && result.respParam.noeRadioInfoList != null && result.respParam.noeRadioInfoList.items != null) {
				radioItems.addAll(result.respParam.noeRadioInfoList.items);
			}
			if (result != null && result.respParam != null && result.respParam.playlistInfos != null && result.respParam.playlistInfos.playlistInfos != null) {
				songListItems.addAll(result.respParam.playlistInfos.playlistInfos);
			}
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();

			// Example: totalCount 25 with 10 radios and 10 playlists held gives 25 > 20, so
			// pulling from the bottom is allowed. With 25 items held, only pulling from the top
			// remains.
			if (totalCount > radioItems.size() + songListItems.size()) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onResult(ResponseWrapper<NoeResponse> result) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (result != null && result.respBase != null && result.respBase.message != null){
                ToastUtil.showToast(result.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(getResources().getString(R.string.net_error));
		}
	};

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(XDFInterestReadActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(XDFInterestReadActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		// The pull-to-refresh list counts a header row, hence the minus one. Playlists come first,
		// then radios. For example, with 3 playlists a click at 5 gives position 4, which is radio
		// index 1.
		int position = clickedPosition - 1;
		
		if(position < songListItems.size()){
			PlaylistInfo songListItem = songListItems.get(position);
				NetworkSongListActivity.start(this, songListItem.name, songListItem.no, songListItem.type, StringUtils.getPrimaryUrl(songListItem.pics), "2");
		} else {
			RadioInfo radioInfo = radioItems.get(position - songListItems.size());
			RadioSongListActivity.start(XDFInterestReadActivity.this, radioInfo.radioNo, radioInfo.radioName, StringUtils.getPrimaryUrl(radioInfo.radioPics));
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			showLoadingDialog(0);
			isRefreshing = true;
			songListClient.requestNoeRes(channelId, "4", 0, loadCallback);
		} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			showLoadingDialog(0);
			isRefreshing = false;
			// The offset is the number of items already held. For example, 10 playlists and 10
			// radios request from offset 20.
			songListClient.requestNoeRes(channelId, "4", songListItems.size() + radioItems.size(), loadCallback);
		}
	}
}
