/*
 * Shows the songs of one playlist (playlistDetail) page by page and adds a tapped song to another
 * playlist (playlist), both passed as intent extras. requestByProcId loads pages into the shared
 * songs list, and offset tells the shared requestListener whether to replace the list or append to
 * it. Pulling down reloads from the start, and pulling up fetches the rows after those already
 * held. Tapping an item sends an add request, and a successful add is logged to FlowerCollector as
 * "songlist_edit" before a toast confirms it.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.MySongListAdapter;
import com.ixrivio.speakerapp.data.SpeakerGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 歌单界面
 */

public class AddToPlayListDetailActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener<SwipeMenuListView> {

	private PullToRefreshListView listView;
	/**
	 * Destination playlist that tapped songs are added to; its name also appears in the toasts and
	 * the logged event.
	 */
	private PlaylistInfo playlist;// 点选的歌单信息
	/**
	 * Source playlist whose songs are listed; its no is the id paged through by requestByProcId.
	 */
	private PlaylistInfo playlistDetail;// 点选的歌单信息
	private List<SongInfo> songs = new ArrayList<SongInfo>();
	private MySongListAdapter adapter;
	private TextView closeText;
	private VboxApiClient requester;// 下行网络请求
	/**
	 * Offset of the page in flight; 0 makes the callback clear songs before adding the result.
	 */
	private int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_playlist_detail_layout);
		playlist = (PlaylistInfo) getIntent().getExtras().get("addtoplaylist");
		playlistDetail = (PlaylistInfo) getIntent().getExtras().get("addtoplaylist_detail");
		requester = new VboxApiClient();
		if(playlist == null && playlistDetail != null){
			finish();
		}
		initViews();
		loadDetail();
	}

	private void loadDetail() {
		showLoadingDialog(1);
		requester.requestByProcId(playlistDetail.no,0, requestListener);
	}

	private void initViews() {
		closeText = (TextView) findViewById(R.id.dd_to_playlist_listview_close);
		listView = (PullToRefreshListView) findViewById(R.id.add_to_playlist_listview);
		adapter = new MySongListAdapter(this, songs, false,false);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnItemClickListener(this);
		closeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Pull from start restarts at offset 0; pull from end asks for the rows after those
		// already held, e.g. with 20 songs loaded the request starts at 20 and its result is
		// appended.
		if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
			offset = 0;
			requester.requestByProcId(playlistDetail.no, 0, requestListener);
		} else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
			offset = songs.size();
			requester.requestByProcId(playlistDetail.no, offset, requestListener);
		}
	}

	// 歌单列表请求
	private ResponseCallback<PlaylistResult2> requestListener = new ResponseCallback<PlaylistResult2>() {

		@Override
		public void onSuccess(ResponseWrapper<PlaylistResult2> response) {
			dismissDialog();
			if (offset == 0) {
				songs.clear();
			}

			if (response.respParam.playlistData != null) {
				List<SongInfo> songList = response.respParam.playlistData.songs;
				int total = response.respQryBase.totalCount;
				songs.addAll(songList);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();

				// Rows remain on the server only while totalCount exceeds what is held: total 45
				// with 40 loaded keeps both pull directions enabled, while 45 of 45 disables
				// pulling.
				if (total > songs.size()) {
					listView.setMode(Mode.BOTH);
				} else {
					listView.setMode(Mode.DISABLED);
				}
			} else {
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}

		// Failure reply from the server: pulling is disabled and the server's message is shown.
		@Override
		public void onResult(ResponseWrapper<PlaylistResult2> response) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(Mode.DISABLED);
			ToastUtil.showToast(response.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(Mode.DISABLED);
			ToastUtil.showToast(getString(R.string.request_net_error));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		showLoadingDialog(1);
		// The pull-to-refresh list's positions run one ahead of the songs index, so position 1 is
		// songs.get(0).
		SongInfo song = songs.get(position - 1);

		addSongToPlaylist(playlist.no, song.resId, song.songName, song.singerPics, song.singerName);
	}

	// 收藏单首
	private void addSongToPlaylist(final String playlistNo, final String resId, final String songName, final String singerPics, final String singerName) {

		// Each of the three callbacks dismisses the loading dialog opened in onItemClick.
		requester.requestUserPlaylistResOper("1", playlistNo, resId, new ResponseCallback<TypeTokenHolder>() {

			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
				dismissDialog();
				if (response.isSuccess()) {
					// This local one-element list shadows the songs field and is only serialized
					// to JSON as the event's remark.
					List<SpeakerGroup> songs = new ArrayList<SpeakerGroup>();
					songs.add(new SpeakerGroup(resId, songName, singerPics, singerName));

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("remark", JsonUtils.toJson(songs));
					map.put("songlistID", playlistNo);
					map.put("songlistname", playlist.name);
					map.put("type", "2");
					// The user id is set from the request JSON in VboxPrefs before the event is
					// sent.
					FlowerCollector.setUserID(AddToPlayListDetailActivity.this, VboxPrefs.getInstance().buildRequestJson(AddToPlayListDetailActivity.this));
					FlowerCollector.onEvent(AddToPlayListDetailActivity.this, "songlist_edit", map);

					ToastUtil.showToast(getString(R.string.have_add_to_menu) + playlist.name);
				} else {
					ToastUtil.showToast(getString(R.string.add_to) + playlist.name + getString(R.string.failed));
				}
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {
				ToastUtil.showToast(response.respBase.message);
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showToast(getString(R.string.request_net_error));
				dismissDialog();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(AddToPlayListDetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(AddToPlayListDetailActivity.this);
	}
}
