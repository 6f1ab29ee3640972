/*
 * Shows the playlists of one music column, chosen by the music_no, music_name and colunm_type
 * extras, with pull-to-refresh paging and a fading button that jumps back to the top. loadData
 * issues the first request at offset 0. onRefresh issues either a fresh request at 0 or a
 * follow-up at an offset equal to the number of playlists already loaded. The isRefresh flag tells
 * the shared callback whether to clear the list before adding the new page. The callback then
 * enables pull-up only while the server's totalCount exceeds what is loaded, and tapping a
 * playlist opens its song list.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.MusicMoreAdapter;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表界面
 */
public class SongMenuListAvtivity extends BaseEnterTitleActivity implements
		OnItemClickListener, OnRefreshListener<SwipeMenuListView> {

	private PullToRefreshListView listView;
	private List<PlaylistInfo> playlists = new ArrayList<PlaylistInfo>();
	private MusicMoreAdapter adapter;
	private VboxApiClient apiClient;
	private View contentView;
	private String musicNo = "", musicName = "", columnType = "";
	/**
	 * Set before each refresh request and read in onSuccess: true replaces playlists and false
	 * appends. It starts true, so the first load replaces.
	 */
	private boolean isRefresh = true;
	private ImageView goTopImage;
	/**
	 * Records the button's current state, so repeated scroll events start an animation only when
	 * that state actually changes.
	 */
	private boolean goTopVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(
				R.layout.vbox_music_more_layout, null);
		addContentView(contentView);

		initViews();
		loadData();
	}

	private void initViews() {
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.vbox_music_more_listview);
		goTopImage = (ImageView) contentView.findViewById(R.id.go_to_top_img);
		goTopImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.getRefreshableView().smoothScrollToPosition(0);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button appears once the first visible row index exceeds 3, that is from
				// index 4 on. It hides again at 3 or below.
				if (firstVisibleItem > 3) {
					toggleGoTopButton(true);
				} else {
					toggleGoTopButton(false);
				}
			}
		});
	}

	/**
	 * 以渐变动画显示或隐藏回到顶部按钮
	 * 
	 * @param visible
	 */
	private void toggleGoTopButton(boolean visible) {
		if (visible) {
			if (!goTopVisible) {
				goTopVisible = true;
				// The view is made visible before the fade-in, so the animation from 0.1 to full
				// opacity can be seen.
				goTopImage.setVisibility(View.VISIBLE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
				alphaAnimation.setDuration(300);
				goTopImage.startAnimation(alphaAnimation);
			}
		} else {
			if (goTopVisible) {
				goTopVisible = false;
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
				alphaAnimation.setDuration(300);
				// 设置动画监听
				alphaAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding is deferred to the end of the fade-out; hiding at once would cut
						// off the 300 ms animation.
						goTopImage.setVisibility(View.GONE);
					}
				});
				goTopImage.startAnimation(alphaAnimation);
			}
		}
	}

	private void loadData() {
		showLoadingDialog(0);
		apiClient = new VboxApiClient();
		musicNo = getIntent().getExtras().getString("music_no");
		musicName = getIntent().getExtras().getString("music_name");
		columnType = getIntent().getExtras().getString("colunm_type");
		setTitleText(musicName);

		adapter = new MusicMoreAdapter(this, playlists);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// First page at offset 0; isRefresh is still true from its initial value, so the result
		// replaces the list.
		apiClient.requestColumns(musicNo, columnType, 0, callback);
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
			showLoadingDialog(0);
			isRefresh = true;
			apiClient.requestColumns(musicNo, columnType, 0, callback);
		} else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
			showLoadingDialog(0);
			isRefresh = false;
			// The offset equals the count already loaded. For example, with 20 playlists loaded,
			// the next request starts at 20 and its results are appended.
			apiClient.requestColumns(musicNo, columnType, playlists.size(),
					callback);
		}
	}

	private ResponseCallback<ColumnResponse> callback = new ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> t) {
			dismissDialog();
			// On refresh the old playlists are cleared before the new page is added.
			if (isRefresh) {
				playlists.clear();
			}
			int total = 0;
			if (t != null && t.respQryBase != null) {
				total = t.respQryBase.totalCount;
			}

			if (t != null && t.respParam != null && t.respParam.columnResInfo != null
					&& t.respParam.columnResInfo.playlistInfos != null) {
				playlists.addAll(t.respParam.columnResInfo.playlistInfos.playlistInfos);
			}
			// For example, totalCount 50 with 20 loaded gives BOTH, so pull-up can fetch more;
			// once 50 are loaded only pull-down remains. A missing respQryBase leaves total at 0,
			// which disables pull-up.
			if (total > playlists.size()) {
				listView.setMode(Mode.BOTH);
			} else {
				listView.setMode(Mode.PULL_FROM_START);
			}
			// Each of the three callback handlers ends the pull indicator, so the list never stays
			// stuck in the refreshing state after a response.
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> t) {
			dismissDialog();
			listView.onRefreshComplete();
			ToastUtil.showToast(t.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			listView.onRefreshComplete();
			ToastUtil.showToast(getString(R.string.net_error));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before indexing playlists. The playlist's
		// image URL is taken from StringUtils.getPrimaryUrl applied to its pics.
		PlaylistInfo playlist = playlists.get(position - 1);
		NetworkSongListActivity.start(this, playlist.name, playlist.no, "13", StringUtils.getPrimaryUrl(playlist.pics),
				"2");
	}

}
