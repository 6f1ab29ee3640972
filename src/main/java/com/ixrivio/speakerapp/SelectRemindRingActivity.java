/*
 * Shows a pull-to-refresh list of songs loaded page by page through VboxApiClient.requestByProcId,
 * and hands the tapped song's name and resId back to the caller. onCreate loads the first page
 * from offset 0. Pulling from the start reloads from offset 0, and pulling from the end asks for
 * the next page at offset songs.size(). One shared responseListener handles every answer. The
 * isRefresh flag, set just before each request, tells it whether to clear the list before adding.
 * The totalCount reported by the server decides whether pulling from the end stays enabled.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ActivityAnim;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.ixrivio.adapter.RemindRingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟音乐选择界面
 */
public class SelectRemindRingActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener<SwipeMenuListView> {
	
	private ImageView backButton;
	private TextView titleView;
	private TextView operaButton;
	private PullToRefreshListView refreshListView;
	
	private RemindRingAdapter adapter;
	/**
	 * When true, the next successful response replaces the list; when false, it is appended. It
	 * starts true so the first load fills the empty list.
	 */
	private boolean isRefresh = true;
	private List<SongInfo> songs = new ArrayList<SongInfo>();
	/**
	 * This is the server's total count, compared with songs.size() after each load to decide
	 * whether more pages remain.
	 */
	private int totalCount = 0;
	private String source = "cache";
	private String remindRingId = "";
	private VboxApiClient songApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_remind_ring_layout);
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.base_back);
		titleView = (TextView)findViewById(R.id.base_title);
		operaButton = (TextView)findViewById(R.id.base_title_opera);
		refreshListView = (PullToRefreshListView)findViewById(R.id.select_ring_listview);
		operaButton.setOnClickListener(this);
	}
	
	private void initData() {
		showLoadingDialog(0);
		backButton.setVisibility(View.GONE);
		titleView.setText(getString(R.string.song));
		operaButton.setText(getString(R.string.cancel));
		operaButton.setVisibility(View.VISIBLE);
		// The launching intent must carry extras. A missing id becomes an empty string, so the
		// adapter never receives null.
		remindRingId = this.getIntent().getExtras().getString("get_remind_ring_id");
		if (remindRingId == null) {
			remindRingId = "";
		}
		adapter = new RemindRingAdapter(this, songs, remindRingId);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.setOnRefreshListener(this);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		songApi = new VboxApiClient();
		// The first page starts at offset 0, and isRefresh is still true here.
		songApi.requestByProcId(source, 0, responseListener);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.base_title_opera:
			finish();
			ActivityAnim.enterFromTop(this);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	
	private VboxApiClient.ResponseCallback<PlaylistResult2> responseListener = new VboxApiClient.ResponseCallback<PlaylistResult2>() {

		@Override
		public void onSuccess(ResponseWrapper<PlaylistResult2> response) {
			dismissDialog();
			// The list is cleared before the response is checked. A reload that comes back without
			// playlist data leaves the list empty and shows the no-song toast.
			if (isRefresh) {
				songs.clear();
			}
			if (response != null && response.respParam.playlistData != null && response.respParam.playlistData.songs != null) {
				List<SongInfo> newSongs = response.respParam.playlistData.songs;
				if (response.respQryBase != null) {
					totalCount = response.respQryBase.totalCount;
				}
				if (newSongs != null) {
					songs.addAll(newSongs);
				}
				adapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
				// 刷新完成后，重新设置可以刷新的模式
				if (totalCount > songs.size()) {
					refreshListView.setMode(Mode.BOTH);
				} else {
					refreshListView.setMode(Mode.PULL_FROM_START);
				}
			} else {
				ToastUtil.showToast(R.string.no_song);
				adapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
			}
		}

		@Override
		public void onResult(ResponseWrapper<PlaylistResult2> response) {
			ToastUtil.showToast(response.respBase.message);
			adapter.notifyDataSetChanged();
			refreshListView.onRefreshComplete();
			// After a server-side failure or a network error, loading more is disabled until a
			// successful response turns it back on.
			refreshListView.setMode(Mode.PULL_FROM_START);
			dismissDialog();
		}

		@Override
		public void onError(VolleyError error) {
			ToastUtil.showToast(getString(R.string.request_net_error));
			adapter.notifyDataSetChanged();
			refreshListView.onRefreshComplete();
			refreshListView.setMode(Mode.PULL_FROM_START);
			dismissDialog();
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// The current mode tells which edge was pulled, so it decides between a reload and loading
		// the next page.
		if (refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
			// 刷新
			isRefresh = true;
			showLoadingDialog(0);
			songApi.requestByProcId(source, 0, responseListener);
		} else if (refreshListView.getCurrentMode() == Mode.PULL_FROM_END) {
			// 加载更多
			isRefresh = false;
			showLoadingDialog(0);
			// The offset is the number already held. With 20 songs loaded, the request starts at
			// 20 and the results are appended.
			songApi.requestByProcId(source, songs.size(), responseListener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// List positions are shifted by one from the indices in songs, so position 1 maps to
		// songs.get(0).
		intent.putExtra("get_remind_ring", songs.get(position - 1).songName);
		intent.putExtra("get_remind_ring_id", songs.get(position - 1).resId);
		// The caller receives result code 38 together with the song's name and resId extras.
		setResult(38, intent);
		finish();
	}
}
