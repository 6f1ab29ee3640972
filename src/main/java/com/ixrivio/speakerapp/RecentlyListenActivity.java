/*
 * Lists recent play records returned by CloudCommandManager below a header that shows a song count
 * and opens RecentlyListenMusicActivity. onCreate builds the views, then registers listener and
 * calls loadData, which sends a one-value settings list and requestRecentList(2); pull-to-refresh
 * runs loadData again. listener handles three callbacks: onMessage refills records, onIdsReceived
 * sets the count, and onVolumeChanged reports the result of clearPlayRecord(3), which the clear
 * button's confirm dialog starts. Row taps go through network and device-state checks before the
 * song is played with currentPlaylist.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.ixrivio.adapter.RecentRadioAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecentlyListenActivity extends BaseEnterFragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

	private ImageView backButton;
	private TextView titleView;
	private PullToRefreshListView listView;
	private View headerView;
	private TextView songCountView;
	private RelativeLayout recentMusicLayout;
	private ImageView clearButton;
	private RecentRadioAdapter adapter;

	/**
	 * The playlist header from the last accepted reply, paired with the tapped song; it stays null
	 * until onMessage accepts a reply.
	 */
	private SongListEntity currentPlaylist;
	/**
	 * RecentRadioAdapter holds this same list, so the listener clears and refills it in place
	 * before notifying the adapter.
	 */
	private List<SongItem> records = new ArrayList<SongItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View root = getLayoutInflater().inflate(R.layout.activity_recent_listen,
				null);
		addContentView(root);
		initViews();
		// The views must exist before this call, because it attaches click handlers to them. It
		// also registers listener before loadData sends the request.
		bindListeners();
		loadData();
	}

	@Override
	protected void onDestroy() {
		CloudCommandManager.getInstance().removeCommandListener(listener);
		super.onDestroy();
	}

	private void bindListeners() {

		CloudCommandManager.getInstance().addCommandListener(listener);
		recentMusicLayout.setOnClickListener(this);
		((SwipeMenuListView) listView.getRefreshableView())
				.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		listView = (PullToRefreshListView) findViewById(R.id.listview);

		headerView = getLayoutInflater().inflate(R.layout.recent_listen_header,
				null);
		songCountView = (TextView) headerView
				.findViewById(R.id.tv_recent_listen_music_number);
		// The count shows 0 until onIdsReceived supplies the real value.
		songCountView.setText(getString(R.string.songlist_num, 0));
		recentMusicLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_recent_listen_music);
		((SwipeMenuListView) listView.getRefreshableView())
				.addHeaderView(headerView);
		// The header view has already been added to the list before this adapter is set on it.
		adapter = new RecentRadioAdapter(this, records);
		((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
	}

	private void loadData() {
		titleView.setText(getString(R.string.recent_play));
		showLoadingDialog(0);
		// A single-value settings list holding 1 is sent before the recent-list request.
		List<Integer> settings = new ArrayList<Integer>(1);
		settings.add(1);
		CloudCommandManager.getInstance().setSettingInfo(settings);
		CloudCommandManager.getInstance().requestRecentList(2);
		// Only pull from the top is enabled, which is the mode onRefresh checks before reloading.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_recent_listen_music:
			openRecentMusic();
			break;
		case R.id.iv_clear:
			confirmClearRecords();
			break;
		default:
			break;
		}
	}

	/**
	 * The confirm dialog appears only when both the phone network and the device connection are
	 * up. onYes shows the loading dialog and sends clearPlayRecord(3), whose result comes back
	 * through onVolumeChanged; onNo does nothing.
	 */
	private void confirmClearRecords() {

		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}

		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		TipDialog dialog = new TipDialog(this);
		dialog.setListener(new TipDialog.TipListener() {

			@Override
			public void onYes() {
				showLoadingDialog(0);
				CloudCommandManager.getInstance().clearPlayRecord(3);
			}

			@Override
			public void onNo() {
			}
		});
		dialog.show();
		dialog.setContent(getString(R.string.ensure_clear_play_record),
				getString(R.string.submit), getString(R.string.cancel));
		dialog.setButtonColors();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void openRecentMusic() {
		startActivity(new Intent(RecentlyListenActivity.this,
				RecentlyListenMusicActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表顶部有刷新头和自定义头部
		int index = position - 2;

		// The list holds the pull-to-refresh header and the custom header before the records.
		// Position 2 gives index 0, the first record, and positions 0 and 1 return here, as do
		// positions past the last record.
		if (index < 0 || index >= records.size()) {
			return;
		}

		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}

		// Unlike the broadcast screen, a lost device connection only shows a toast here, and this
		// screen stays open.
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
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

		SongEntity entity = toPlayerModel(records.get(index));
		// An offline item shows a one-second icon toast. Otherwise the pair is sent and the screen
		// stays open.
		if (1 == entity.isOffline) {
			ToastUtil.showIconToast(R.drawable.toast_out_of_stock,
					getString(R.string.out_of_stock), 1000);
		} else {
			CloudCommandManager.getInstance().playSongPair(
					new SongListSongPair(currentPlaylist, entity));
			ToastUtil.showToast(getString(R.string.vbox_will_play));
		}
	}

	/**
	 * Copies only five fields, so ownerSongListId and uri keep the SongEntity defaults.
	 */
	private SongEntity toPlayerModel(SongItem item) {
		SongEntity playInfo = new SongEntity();
		playInfo.singerName = item.singerName;
		playInfo.songName = item.songName;
		playInfo.songId = item.songId;
		playInfo.restype = item.resType;
		playInfo.isOffline = item.isOffline;
		return playInfo;
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// loadData sends both requests again and shows the loading dialog; onRefreshComplete in
		// onMessage ends the pull indicator.
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			loadData();
		}
	}

	CommandListener listener = new NoOpCommandListener() {

		@Override
		public void onMessage(PlaylistResponse message) {
			super.onMessage(message);
			dismissDialog();
			if (message != null && message.songListEntity != null) {
				// Only replies with songListType 2 are applied; others leave the list and the
				// refresh state as they are.
				if (message.songListEntity.songListType == 2) {
					currentPlaylist = message.songListEntity;
					records.clear();
					for (SongItem item : message.playlistItems) {
						records.add(item);
					}
					listView.onRefreshComplete();
					adapter.setLoadComplete(false);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onIdsReceived(List<Integer> values) {
			// The count is read only from a list of exactly one value; for example [12] sets the
			// header text through songlist_num with 12. A null list or one of any other size is
			// ignored.
			if (values == null || values.size() != 1) {
				return;
			}
			int size = values.get(0).intValue();
			songCountView.setText(getString(R.string.songlist_num, size));
		}

		@Override
		public void onVolumeChanged(int code) {
			dismissDialog();
			// -1 shows a failure toast, and 0 empties the list and resets the count to 0. Any
			// other code only dismisses the loading dialog.
			if (code == -1) {
				ToastUtil.showToast(getString(R.string.failed));
			} else if (code == 0) {
				records.clear();
				adapter.notifyDataSetChanged();
				songCountView.setText(getString(R.string.songlist_num, 0));
			}
		}
	};
}
