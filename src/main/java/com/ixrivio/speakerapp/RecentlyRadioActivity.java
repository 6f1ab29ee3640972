/*
 * Shows the speaker's recently played radio stations and lets the user play one or swipe-delete
 * it. onCreate builds the views and swipe menu, then registers recordCallback before sending
 * requestRecentRadio. The reply reaches onSceneList, which refills the records list that the
 * adapter displays. A swipe delete stores the row in selectedRecord and sends deleteRecentRadio.
 * onConflict later removes that row, but only when resultCode is 0. The listener is unregistered
 * in onDestroy.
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
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.adapter.RecentListenAdapter3;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

public class RecentlyRadioActivity extends BaseActivity implements View.OnClickListener,
		SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {

	/** 返回按钮 */
	private ImageView backButton;

	/** 最近播放的电台列表 */
	private SlideAndDragListView recordListView;
	/**
	 * Built once with records; later changes to records are shown by calling notifyDataSetChanged
	 * rather than by building a new adapter.
	 */
	private RecentListenAdapter3 adapter;

	private Menu swipeMenu;
	/**
	 * Filled only by onSceneList, which clears it first, and shrunk by a successful delete; row
	 * positions index straight into it.
	 */
	private List<SongItem> records = new ArrayList<SongItem>();
	/**
	 * The row whose delete is in flight; kept until the delete reply arrives so onConflict knows
	 * which element to remove.
	 */
	private SongItem selectedRecord;
	private TextView emptyTipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recently_radio_layout);
		initViews();
		initRecords();
	}

	/**
	 * 请求最近播放的电台记录
	 */
	private void initRecords() {
		// Registered before the request is sent so the reply cannot arrive with no listener
		// attached.
		CloudCommandManager.getInstance().addCommandListener(recordCallback);
		// Dismissed by whichever callback answers, onSceneList or onConflict.
		showLoadingDialog(0);
		CloudCommandManager.getInstance().requestRecentRadio();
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

	@Override
	protected void onDestroy() {
		// Unregistered here so later cloud replies no longer touch this activity's views or list.
		CloudCommandManager.getInstance().removeCommandListener(recordCallback);
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		emptyTipView = (TextView) findViewById(R.id.empty_tip);
		recordListView = (SlideAndDragListView) findViewById(R.id.recently_radio_lv);
		adapter = new RecentListenAdapter3(this, records);
		initSwipeMenu();
	}

	private void initSwipeMenu() {
		swipeMenu = new Menu(false, false);
		// A single delete button 73 dp wide; a text colour of -1 is opaque white as an ARGB int.
		swipeMenu.addItem(new MenuItem.Builder()
				.setWidth(DisplayUtils.dpToPx(RecentlyRadioActivity.this, 73.0F))
				.setText(getString(R.string.swipe_menu_list_delete))
				.setTextColor(-1)
				.setDirection(-1)
				.setBackground(getResources().getDrawable(R.color.red))
				.setTextSize(15)
				.build());
		recordListView.setMenu(swipeMenu);
		recordListView.setAdapter(adapter);
		recordListView.setOnMenuItemClickListener(this);
		recordListView.setOnListItemClickListener(this);
	}
	
	@Override
	public void onListItemClick(View view, int position) {
		// Positions at or past the end of records are ignored.
		if(position < records.size()) {
			SongItem item = records.get(position);
			// 检查手机网络状态
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			} else {
				// The checks run in order: phone network, speaker connection, then three speaker
				// states. Each of the three state checks shows its own toast and returns without
				// finishing the activity.
				if (CloudCommandManager.getInstance().isConnected()) {
					if(CloudCommandManager.getInstance().isPlayingMode) {
						ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
						return;
					}
					if(CloudCommandManager.getInstance().isWorkingState()) {
						ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
						return;
					}
					if(CloudCommandManager.getInstance().isStandbyState()) {
						ToastUtil.showToast(getString(R.string.vbox_is_call));
						return;
					}
					//判断歌曲是否下架
					int isOffline = toPlayerModel(item).isOffline;
					if(1 == isOffline) {
						ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
						return;
					} 
					CloudCommandManager.getInstance().playSong(item);
					PlayActivity.launch(this, SongPlaybackManager.getInstance().getCurrentSongType());
					ToastUtil.showToast(getString(R.string.vbox_will_play));
				} else {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				}
				// Reached after a play request or when the speaker is offline, so the screen
				// closes in both cases; every early return above leaves it open.
				finish();
			}
		}
	}

	@Override
	public int onMenuItemClick(View view, int position, int index, int id) {
		// The element is read before the request is sent, so selectedRecord is set by the time the
		// delete reply comes back.
		if(position >= 0) {
			showLoadingDialog(0);
			selectedRecord = records.get(position);
			CloudCommandManager.getInstance().deleteRecentRadio(selectedRecord.getSongId());
		}
		return 1;
	}

	CommandListener recordCallback = new NoOpCommandListener() {

		/**
		 * 请求到最近播放的记录
		 */
		@Override
		public void onSceneList(List<SongItem> records) {
			super.onSceneList(records);
			dismissDialog();
			// A null list only closes the dialog and leaves the current rows as they are.
			if (records == null) {
				return;
			}
			// The parameter shadows the field, so the field is named through the outer instance;
			// it is cleared and then refilled one item at a time.
			RecentlyRadioActivity.this.records.clear();
			for (SongItem r : records) {
				RecentlyRadioActivity.this.records.add(r);
			}
			// An empty reply shows the empty view and its tip text, and the adapter is not
			// notified in this branch.
			if(RecentlyRadioActivity.this.records.isEmpty()) {
				findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				emptyTipView.setText(getString(R.string.no_radio_play_record));
			} else {
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * 删除最近播放记录
		 */
		@Override
		public void onConflict(int resultCode, String errorMessage) {
			// The message is toasted whatever the code. Only code 0 removes the stored row, and an
			// emptied list then switches to the empty view.
			dismissDialog();
			ToastUtil.showToast(errorMessage);
			if(resultCode == 0) {
				if(selectedRecord != null) {
					records.remove(selectedRecord);
					if(records.isEmpty()) {
						findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
						emptyTipView.setText(getString(R.string.no_radio_play_record));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	};
	
	/**
	 * 将SongItem转换为SongEntity
	 */
	private SongEntity toPlayerModel(SongItem item) {
		// Copies seven display and state fields from the SongItem into a new SongEntity.
		SongEntity model = new SongEntity();
		model.singerName = item.singerName;
		model.songName = item.songName;
		model.songId = item.songId;
		model.ownerSongListId = item.songListId;
		model.isOffline = item.isOffline;
		model.restype = item.resType;
		model.songPic = item.songPic;
		return model;
	}
	
}
