/*
 * Shows the device's recent-radio list (requestRecentList(2)) and plays a tapped entry on the
 * device. The listener is added and the list requested on every onResume, and the listener is
 * removed in onPause, so only a visible screen is updated. onMessage accepts only list type 2 and
 * sorts items by resType into listfm (2 or 3) and listot (4), dropping any other type. It also
 * keeps the playlist, which click handling uses for play commands. The adapter is bound to listfm,
 * while onItemClick maps positions past listfm into listot.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.ixrivio.adapter.RecentSongAdapter;
import com.ixrivio.speakerapp.BaseTitleActivity.BackClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecentlyListenRadioActivity extends BaseTitleActivity implements OnItemClickListener,OnRefreshListener<SwipeMenuListView>,BackClickListener{
	private View contentView;	
	private PullToRefreshListView listView ;
	private RecentSongAdapter adapter ;
	private TextView emptyText;
	private SongListEntity playlist ;
	/**
	 * Items with resType 2 or 3; this list is the adapter's data.
	 */
	private List<SongItem> listfm = new ArrayList<SongItem>();
	/**
	 * Items with resType 4; onItemClick reaches them through positions past the end of listfm.
	 */
	private List<SongItem> listot = new ArrayList<SongItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;

		// Must run first, because addContentViewWithTitle needs contentView to exist.
		initView() ;
		addContentViewWithTitle(contentView, true,getString(R.string.recent_play));
		setBackListener(this);
		initData();
	}

	private void initView() {
		contentView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.vbox_music_listview);
		((SwipeMenuListView)listView.getRefreshableView()).setOnItemClickListener(this);
		emptyText = (TextView) contentView.findViewById(R.id.songlist_empty_text);
		emptyText.setText(getString(R.string.recently_no_radio));
	}

	private void initData() {
		// The back button is shown only if the device was connected when the screen was created.
		setBackVisible(CloudCommandManager.getInstance().isConnected());
		adapter = new RecentSongAdapter(this, listfm);
		((SwipeMenuListView)listView.getRefreshableView()).setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Dismissed in onMessage, but only when a type-2 response arrives.
		showLoadingDialog(0);
		FlowerCollector.onResume(this);
		CloudCommandManager.getInstance().addCommandListener(this.playStateListener);
		CloudCommandManager.getInstance().requestRecentList(2);
	}
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		CloudCommandManager.getInstance().removeCommandListener(this.playStateListener);
	}
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
			// The refresh spinner is stopped by onRefreshComplete in onMessage when the answer
			// comes in.
			CloudCommandManager.getInstance().requestRecentList(2);
		}		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checks run in order (phone network, device connection, isPlayingMode, working state,
		// standby); the first one that fails shows its toast and stops.
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}
		if (!CloudCommandManager.getInstance().isConnected()) {// 是否连接vbox
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		if (CloudCommandManager.getInstance().isPlayingMode) {// 是否处于对话窗休眠模式
			ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			return;
		}

		if (CloudCommandManager.getInstance().isWorkingState()) {// 是否处于学习中
			ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
			return;
		}

		if (CloudCommandManager.getInstance().isStandbyState()) {// 是否处于待机中
			ToastUtil.showToast(getString(R.string.vbox_is_call));
			return;
		}
		
		// Subtracts one for the header row. Indexes inside listfm map there, and later ones
		// continue into listot; for example, with 3 items in listfm, position 5 gives index 4,
		// which is listot[1].
		SongEntity model = position-1<listfm.size()?toPlayerModel(listfm.get(position-1)):toPlayerModel(listot.get(position-1-listfm.size()));
		CloudCommandManager.getInstance().playSongPair(
				new SongListSongPair(playlist, model));
	}
	CommandListener playStateListener = new NoOpCommandListener() {

		@Override
		public void onMessage(PlaylistResponse response) {
			super.onMessage(response);
			// Other list types return before dismissDialog, so the loading dialog stays open for
			// them.
			if (null == response
					|| null == response.songListEntity
					|| response.songListEntity.songListType != 2) {
				return;
			}
			dismissDialog() ;
			listView.setVisibility(View.VISIBLE);
			listfm.clear();
			listot.clear();
			playlist = response.songListEntity;
			for (SongItem item : response.playlistItems) {
				if (item.resType==3||item.resType==2) {
					listfm.add(item);
				} else if(item.resType==4) {
					listot.add(item);
				}
			}
			// The list view is hidden when neither group received any items.
			if (listfm.isEmpty()&&listot.isEmpty()) {
				listView.setVisibility(View.GONE);
			}
			listView.onRefreshComplete();		
			adapter.notifyDataSetChanged();
		}
	};
	@Override
	public void onBackClick() {
		finish();
	}

	private SongEntity toPlayerModel(SongItem item) {
		// The item's resType is carried over as restype, so the device gets the radio or other
		// type as received.
		SongEntity model = new SongEntity();
		model.singerName = item.singerName;
		model.songName = item.songName;
		model.songId = item.songId;
		model.restype = item.resType;
		return model;
	}
}
