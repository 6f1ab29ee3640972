/*
 * Asks the speaker for the card's songs in pages through CloudCommandManager and shows them in a
 * pull-to-refresh list. Requests go out on create and on each pull. Replies arrive at
 * pageListener, which is registered in onCreate and removed in onDestroy, and which fills the
 * parallel songs and titles lists. A tap turns the song in that row into a SongEntity and asks the
 * speaker to play it together with the last card song list received.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PageRequest;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistPageResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;

import java.util.ArrayList;
import java.util.List;

/**
 * TF卡歌单：分页向音箱要卡里的歌（每页 20 首，结果从 onAlarmUpdate 回来），点一首让音箱播放。
 */
public class TFSonglistActivity extends BaseEnterTitleActivity implements
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, AdapterView.OnItemClickListener {

	/**
	 * Rows asked for per request; a pull from the end asks for the next PAGE_SIZE, starting at the
	 * count already held.
	 */
	private static final int PAGE_SIZE = 20;

	private PullToRefreshListView listView;

	private ArrayAdapter<String> adapter;

	/**
	 * Kept in step with titles: entry i of each describes the same song, and titles is what the
	 * adapter shows.
	 */
	private List<SongItem> songs = new ArrayList<SongItem>();

	private List<String> titles = new ArrayList<String>();

	/** 最近一页所属的卡歌单，播放时随歌曲一起发给音箱 */
	private SongListEntity cardSongList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		addContentView(contentView);
		hideSearchButton();
		setTitleText(getString(DeviceSkinManager.getInstance().isDeviceModelO()
				? R.string.micro_card_song : R.string.tf_card_song));

		listView = (PullToRefreshListView) contentView.findViewById(R.id.vbox_music_listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		CloudCommandManager.getInstance().addCommandListener(pageListener);
		CloudCommandManager.getInstance().sendRequest(new PageRequest(0, PAGE_SIZE));
	}

	@Override
	protected void onDestroy() {
		CloudCommandManager.getInstance().removeCommandListener(pageListener);
		super.onDestroy();
	}

	private CommandListener pageListener = new NoOpCommandListener() {
		@Override
		public void onAlarmUpdate(PlaylistPageResponse page) {
			// Runs before the checks so the refresh indicator stops even when the reply is
			// rejected.
			listView.onRefreshComplete();
			// A null page or a non-zero return code leaves the list, the song list and the mode as
			// they were.
			if (page == null || page.returnCode != 0) {
				return;
			}
			// 从 0 开始的页替换列表，其余的页接在后面
			if (page.start == 0) {
				songs.clear();
				titles.clear();
			}
			if (page.playlistItems != null) {
				for (SongItem item : page.playlistItems) {
					songs.add(item);
					titles.add(item.songName + " - " + item.singerName);
				}
			}
			cardSongList = page.songListEntity;
			adapter.notifyDataSetChanged();
			// Example: with songCount 45 and two pages of 20 held, 45 > 40 gives BOTH, so a pull
			// from the end can fetch the last 5. Once 45 are held, only a pull from the start
			// remains. With no song list the total counts as 0, which turns loading more off.
			int total = cardSongList == null ? 0 : cardSongList.songCount;
			listView.setMode(total > songs.size() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// A pull from the start asks from offset 0, which the listener treats as a replacement. A
		// pull from the end asks from songs.size(), for example offset 40 after two pages.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			CloudCommandManager.getInstance().sendRequest(new PageRequest(0, PAGE_SIZE));
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			CloudCommandManager.getInstance().sendRequest(new PageRequest(songs.size(), PAGE_SIZE));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表的第 0 行是下拉刷新的头部
		int index = position - 1;
		if (index < 0 || index >= songs.size()) {
			return;
		}
		// Playing needs a live link to the speaker; when offline, only a toast is shown.
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		SongItem item = songs.get(index);
		// Copies the card item into the player's model field by field; cardSongList may still be
		// null if no accepted page carried one.
		SongEntity song = new SongEntity();
		song.songId = item.songId;
		song.songName = item.songName;
		song.singerName = item.singerName;
		song.restype = item.resType;
		song.isOffline = item.isOffline;
		CloudCommandManager.getInstance().playSongPair(new SongListSongPair(cardSongList, song));
		ToastUtil.showToast(getString(R.string.vbox_will_play));
	}
}
