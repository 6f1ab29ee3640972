/*
 * Shows the recent broadcast records fetched through CloudCommandManager and lets the user play
 * one on the device or swipe to delete it. onCreate builds the views and then calls loadData,
 * which registers listener and sends requestRecentList(5). The reply arrives in
 * listener.onMessage, which refills records, the list shared with the adapter. Item taps pass a
 * chain of network and device-state checks before the SongItem is converted and played with
 * playlistInfo. Swipe deletes store selectedRecord, which onConflict removes later, and onDestroy
 * unregisters listener.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.SongPlaybackManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.ixrivio.adapter.RecentListenAdapter2;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

public class RecentlyBroadcastActivity extends BaseActivity implements
		View.OnClickListener, SlideAndDragListView.OnListItemClickListener,
		SlideAndDragListView.OnMenuItemClickListener {

	private ImageView backButton;
	private TextView titleView;
	private SlideAndDragListView listView;
	private Menu swipeMenu;
	/**
	 * The adapter holds this same list, so the listener edits it in place and then notifies the
	 * adapter; assigning a new list would leave the adapter showing old rows.
	 */
	private List<SongItem> records = new ArrayList<SongItem>();
	/**
	 * The record whose deletion was last requested from the swipe menu; onConflict removes it from
	 * records when the result arrives.
	 */
	private SongItem selectedRecord;
	private com.ixrivio.adapter.RecentListenAdapter2 adapter;
	private TextView emptyTipView;

	/**
	 * The playlist header from the last accepted reply, sent together with the tapped song; it
	 * stays null until onMessage accepts a reply.
	 */
	private SongListEntity playlistInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recently_radio_layout);
		// initViews must run first because loadData writes to titleView, and the listener it
		// registers uses adapter.
		initViews();
		loadData();
	}

	private void loadData() {

		titleView.setText(getString(R.string.recent_listen_broadcast));
		emptyTipView = (TextView) findViewById(R.id.empty_tip);
		// The listener is registered before the request is sent so the reply is not missed;
		// onDestroy removes it again.
		CloudCommandManager.getInstance().addCommandListener(listener);
		showLoadingDialog(0);
		CloudCommandManager.getInstance().requestRecentList(5);// 请求最近播放记录

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_title);

		listView = (SlideAndDragListView) findViewById(R.id.recently_radio_lv);
		adapter = new com.ixrivio.adapter.RecentListenAdapter2(this, records);
		// initSwipeMenu binds the adapter to listView, so adapter has to be created before this
		// call.
		initSwipeMenu();
	}

	private void initSwipeMenu() {
		// The menu has a single delete action, 73dp wide; -1 as a colour int is opaque white for
		// the text.
		swipeMenu = new Menu(false, false);
		swipeMenu
				.addItem(new MenuItem.Builder()
						.setWidth(DisplayUtils.dpToPx(this, 73.0F))
						.setText(getString(R.string.swipe_menu_list_delete))
						.setTextColor(-1).setDirection(-1)
						.setBackground(getResources().getDrawable(R.color.red)).setTextSize(15)
						.build());
		listView.setMenu(swipeMenu);
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(this);
		listView.setOnListItemClickListener(this);
	}

	/***
	 * 在设备上播放所选记录
	 */
	@Override
	public void onListItemClick(View v, int pos) {
		// Taps at or beyond records.size() are ignored.
		if (pos < records.size()) {
			SongItem item = records.get(pos);

			// The checks run in order, and the first that fails shows its toast and stops; only
			// the lost device connection also closes the screen.
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				return;
			}

			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				finish();
				return;
			}
			if (CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
				return;
			}

			if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
				return;
			}

			if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
				return;
			}

			SongEntity songEntity = toPlayerModel(item);
			// Items with isOffline == 1 get a one-second icon toast, and no play command is sent.
			if (1 == songEntity.isOffline) {
				ToastUtil.showIconToast(R.drawable.toast_out_of_stock,
						getString(R.string.out_of_stock), 1000);
				return;
			}
			// After the play command the screen opens PlayActivity with the current song type and
			// finishes.
			CloudCommandManager.getInstance().playSongPair(
					new SongListSongPair(playlistInfo, songEntity));
			PlayActivity.launch(this, SongPlaybackManager.getInstance()
					.getCurrentSongType());
			ToastUtil.showToast(getString(R.string.vbox_will_play));
			finish();
		}
	}

	CommandListener listener = new NoOpCommandListener() {

		@Override
		public void onMessage(PlaylistResponse message) {
			super.onMessage(message);
			dismissDialog();
			// Replies whose songListType is not 14 are ignored, so other list replies from the
			// shared manager do not overwrite this screen.
			if (message != null && message.songListEntity != null) {
				if (message.songListEntity.songListType == 14) {
					playlistInfo = message.songListEntity;
					// Clearing before copying makes a repeated reply replace the entries instead
					// of adding duplicates.
					records.clear();
					for (SongItem item : message.playlistItems) {
						records.add(item);
					}
					if (records.isEmpty()) {
						findViewById(R.id.empty_view).setVisibility(
								View.VISIBLE);
						emptyTipView
								.setText(getString(R.string.no_broadcasr_play_record));
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onConflict(int type, String notification) {
			// The notification is shown for every conflict, but only type 0 changes the list, by
			// removing selectedRecord.
			dismissDialog();
			ToastUtil.showToast(notification);
			if (type == 0) {
				if (selectedRecord != null) {
					records.remove(selectedRecord);
					if (records.isEmpty()) {
						findViewById(R.id.empty_view).setVisibility(
								View.VISIBLE);
						emptyTipView
								.setText(getString(R.string.no_broadcasr_play_record));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

	};

	@Override
	public int onMenuItemClick(View v, int pos, int index, int direction) {
		// pos is used directly as an index into records; the method returns 1 in every case.
		if (pos >= 0) {
			showLoadingDialog(0);
			selectedRecord = records.get(pos);
			CloudCommandManager.getInstance().deleteRecentBroadcast(
					selectedRecord.getSongId());
		}
		return 1;
	}

	@Override
	protected void onDestroy() {
		CloudCommandManager.getInstance().removeCommandListener(listener);
		super.onDestroy();
	}

	/**
	 * Copies seven fields, including songListId as ownerSongListId and uri.
	 */
	private SongEntity toPlayerModel(SongItem item) {
		SongEntity playInfo = new SongEntity();
		playInfo.singerName = item.singerName;
		playInfo.songName = item.songName;
		playInfo.songId = item.songId;
		playInfo.restype = item.resType;
		playInfo.isOffline = item.isOffline;
		playInfo.ownerSongListId = item.songListId;
		playInfo.uri = item.uri;
		return playInfo;
	}

}
