/*
 * Lets the user tick songs from a song list passed in the intent. The ticked songs can then be
 * played on the connected device or added to a playlist through a popup. The adapter reports each
 * change in the ticked count through onCountChanged. That method posts the count to a handler,
 * which refreshes the count label, the select-all flag and whether the play and add buttons are
 * enabled. Playing must pass a chain of network and device-state checks before a PlayList is built
 * and handed to CloudCommandManager.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.AddToPlaylistPopup;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.BulkSongAdapter;
import com.ixrivio.speakerapp.data.SpeakerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单批量添加歌曲选择页面
 */
public class SonglistBulkActivity extends
		BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AddToPlaylistPopup.OnAddedListener, BulkSongAdapter.SelectionListener {

	private ListView songListView;
	private TextView selectAllView;
	private TextView completeView;
	private TextView playView;
	private TextView addView;
	
	private BulkSongAdapter adapter;
	/**
	 * Inflated layout kept so the add-to-playlist popup can be anchored to it.
	 */
	private View rootView;
	
	private List<SongEntity> songs = new ArrayList<SongEntity>();
	private String songlistTitle = "";
	private String songlistNo = "";
	private String songlistType = "";
	
	/**
	 * Decides whether the select-all button clears or ticks everything; the handler recomputes it
	 * whenever the ticked count changes.
	 */
	private boolean allSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.songlist_bulk_layout, null);
		setContentView(rootView);
		initViews();
		initData();
	}
	
	private void initViews(){
		songListView = (ListView)findViewById(R.id.songlist_bulk_listview);
		selectAllView = (TextView)findViewById(R.id.songlist_bulk_selectall);
		completeView = (TextView)findViewById(R.id.songlist_bulk_complete);
		playView = (TextView)findViewById(R.id.songlist_bulk_play);
		addView = (TextView)findViewById(R.id.songlist_bulk_add);
		
		selectAllView.setOnClickListener(this);
		completeView.setOnClickListener(this);
		playView.setOnClickListener(this);
		addView.setOnClickListener(this);
		
		songListView.setOnItemClickListener(this);
	}
	
	private void initData(){
		// The song list must be present in the intent; it is read before the guarded block below.
		songs = (List<SongEntity>)getIntent().getExtras().getSerializable(
				"songlist_bulk_list");
		// An exception while reading these optional strings leaves any field not yet assigned at
		// its empty-string default.
		try {
			songlistTitle = getIntent().getExtras().getString("songlist_title");
			songlistNo = getIntent().getExtras().getString("songlist_No");
			songlistType = getIntent().getExtras().getString("songlist_type");
		} catch (Exception e) {
		}
		
		adapter = new BulkSongAdapter(this, songs, this);
		songListView.setAdapter(adapter);
		// Starts the label at zero ticked out of the full song count, e.g. 0 of 8.
		selectAllView.setText(String.format(getString(R.string.choose_num),
				0, songs.size()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.songlist_bulk_selectall:
			// When every song is ticked this clears all, otherwise it ticks all.
			if (allSelected){
				allSelected = false;
				adapter.clearSelection();
			}else {
				allSelected = true;
				adapter.selectAll();
			}
			break;
		case R.id.songlist_bulk_complete:
			finish();
			break;
		case R.id.songlist_bulk_play:
			List<SongEntity> playSongs = adapter.getSelectedItems();
			playSongs(playSongs);
			break;
		case R.id.songlist_bulk_add:
			List<SongEntity> bulkSelected = adapter.getSelectedItems();
			// 歌曲列表弹框
			if (bulkSelected.isEmpty()) {
				ToastUtil.showToast(R.string.no_song);
				return;
			} else {
				List<SpeakerGroup> songAccess = new ArrayList<SpeakerGroup>();

				// Each id is appended with a pipe, e.g. ids 11 and 12 give "11|12|", and the
				// substring below drops the last pipe to give "11|12". The list is non-empty here,
				// so there is always a pipe to drop.
				StringBuffer idbuffer = new StringBuffer();
				for (SongEntity entity : bulkSelected) {
					idbuffer.append(entity.songId + "|");
					SpeakerGroup access = new SpeakerGroup(entity.songId,
							entity.songName, entity.picture, entity.singerName);
					songAccess.add(access);
				}
				// Popup height is half of the second value returned by PhoneUtils.getScreenSize.
				AddToPlaylistPopup popup = new AddToPlaylistPopup(
						SonglistBulkActivity.this, (PhoneUtils.getScreenSize(this)[1] / 2));
				popup.show(rootView, idbuffer.toString().substring(0, idbuffer
						.length() - 1), JsonUtils.toJson(songAccess));
				// The listener brings control back to onAddedToPlaylist, which closes this page.
				popup.setListener(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox check = (CheckBox)view.findViewById(R.id.songlist_bulk_item_check);
		// Flips the row's check box directly.
		if (check.isChecked()){
			check.setChecked(false);
		}else {
			check.setChecked(true);
		}
	}
	
	/**
	 * Checks run in order: phone network, device connection, then the playing, working and standby
	 * states, and finally an empty selection. Each failure shows its own toast and nothing is
	 * sent.
	 */
	private void playSongs(List<SongEntity> songs) {
		// 如果网络连接被断开
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}

		// 1.在线状态
		if (CloudCommandManager.getInstance().isConnected()) {
			if (CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			}
			else if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil
						.showToast(getString(R.string.vbox_is_learning_forbiden));
			}
			// T3: 电话
			else if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			}
			// 确保不出现空的歌单
			else if(songs.isEmpty()){
				ToastUtil.showToast(R.string.no_song);
			}else {
				PlayList playList = new PlayList(songlistNo, songlistTitle,
						12, songs.size(), songs.size(),
						songlistType);
				playList.playIndex = "-1";
				// Each selected song is wrapped in a PlayingListEntity, keeping selection order.
				for (SongEntity entity : songs){
					playList.addSong(new PlayingListEntity(entity));
				}
				CloudCommandManager.getInstance().playPlayList(playList, 1, this);
				// The toast appears right after the request is sent, without waiting for any
				// reply.
				ToastUtil.showToast(getString(R.string.vbox_will_play));
			}

		}
		// 2.离线状态
		else {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The ticked count travels in msg.what.
			int count = msg.what;
			selectAllView.setText(String.format(getString(R.string.choose_num),
					count, songs.size()));
			// With an empty song list, count 0 equals size 0, so allSelected becomes true.
			if (count == songs.size()){
				allSelected = true;
			}else {
				allSelected = false;
			}
			
			// 如果有歌曲被选中,让下方的按钮都可以使用
			if (count > 0){
				playView.setEnabled(true);
				playView.setTextColor(getResources().getColor(R.color.black));
				playView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.play_choose_button_nomal),
						null, null);
				
				addView.setEnabled(true);
				addView.setTextColor(getResources().getColor(R.color.black));
				addView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.addtosonglist_button_nomal),
						null, null);
			}
			// 如果没有歌曲被选中,禁用掉点播和添加按钮
			else {
				playView.setEnabled(false);
				playView.setTextColor(getResources().getColor(R.color.bulk_un_opera_color));
				playView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.play_choose_button_nomal_unopera),
						null, null);
				
				addView.setEnabled(false);
				addView.setTextColor(getResources().getColor(R.color.bulk_un_opera_color));
				addView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.addtosonglist_button_nomal_unopera),
						null, null);
			}
		};
	};
	
	@Override
	public void onCountChanged(int count) {
		// Routes the count through the handler rather than touching views here.
		handler.sendMessage(handler.obtainMessage(count));
	}

	@Override
	public void onAddedToPlaylist() {
		// Closes the page once the songs have been added to a playlist.
		finish();
	}

}
