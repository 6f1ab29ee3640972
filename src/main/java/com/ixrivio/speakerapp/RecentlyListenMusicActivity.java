/*
 * Shows the device's recent-song list (requestRecentList(1)) and lets the user play one song, play
 * all, or open batch management. loadData sends the request, and the answer arrives later in
 * playStateListener.onMessage. That handler keeps only list type 1, refills list (which the
 * adapter shares) and stores playlist, which every play command passes along. Before a tapped song
 * plays, playSong consults ChatApplication.responseMap, a per-song availability cache stamped with
 * a time; a missing or stale entry triggers requestUnderstand, which looks up to 20 songs from the
 * tapped one and marks each available or offline. When getQqVip() is "1" and isAllowedRegion() is
 * false, these availability checks are skipped.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayPosition;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongBaseInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongDetailResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.ixrivio.adapter.RecentMusicAdapter;
import com.ixrivio.adapter.RecentMusicAdapter.OnMenuClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecentlyListenMusicActivity extends BaseEnterTitleActivity implements OnClickListener,OnItemClickListener,OnRefreshListener<SwipeMenuListView>,OnMenuClickListener{

	private TextView play_All,g_bulk;
	private PullToRefreshListView listview ;
	private View contentView; 
   private RecentMusicAdapter adapter;
   private TextUnderstander textUnderstander;
	/**
	 * Stays null until the first type-1 playlist response arrives; playAll and item clicks pass it
	 * as it is.
	 */
	private SongListEntity playlist ;
	private SongMenu helper ;
	private List<SongBaseInfo> remotelist ;
	/**
	 * Backing data of the adapter: it is changed in place, so the adapter shows changes once
	 * notifyDataSetChanged is called.
	 */
	private List<SongInfo> list = new ArrayList<SongInfo>();
	private List<SongEntity> play_list = new ArrayList<SongEntity>();	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		
		// Inflated without a parent; contentView is later used to find the two header buttons and
		// as the anchor for the song menu.
		contentView = getLayoutInflater().inflate(R.layout.activity_recent_listen_music, null);
		addContentView(contentView);
		setTitleText(getString(R.string.recent_listen_music));
		initViews() ;
		binderlistener();
		 
		loadData();
	}
	
	private void initViews() {
		// Searched on the whole activity rather than contentView, which works because
		// addContentView has already attached the layout.
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		play_All = (TextView)contentView.findViewById(R.id.recent_play_music_playall) ;
		g_bulk = (TextView)contentView.findViewById(R.id.music_info_head_bulk) ;
		adapter = new RecentMusicAdapter(this, list);
		adapter.setOnMenuClickListener(this);
		((SwipeMenuListView)listview.getRefreshableView()).setAdapter(adapter);
		helper = new SongMenu(this);
		hideSearchButton();
	}
	/**
	 * Called with false when the list is empty, so play-all and batch management stay disabled
	 * until songs arrive.
	 */
	private void setEnable(boolean enable) {
		play_All.setEnabled(enable);
		g_bulk.setEnabled(enable);
		
	}
	
	private void binderlistener() {
		play_All.setOnClickListener(this);
		g_bulk.setOnClickListener(this);
		// The listener is added here and removed in onDestroy.
		CloudCommandManager.getInstance().addCommandListener(playStateListener);
		
		 ((SwipeMenuListView)listview.getRefreshableView()).setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
	}
	/**
	 * 加载歌单列表信息
	 */
	private void loadData() {
		// When offline, no request is sent and no loading dialog is shown, so a pull-to-refresh
		// is ended here.
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			listview.onRefreshComplete();
			return ;
		}else {
			remotelist = new ArrayList<SongBaseInfo>();
			// The dialog is dismissed in playStateListener.onMessage when any playlist response
			// comes back.
			showLoadingDialog(0);
			// 发指令获取服务器歌单信息
			CloudCommandManager.getInstance().requestRecentList(1);
			// Keeps only pull-from-start, which is the one mode onRefresh reacts to.
			listview.setMode(Mode.PULL_FROM_START);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recent_play_music_playall: //全部播放
			playAll(); 
			break;
         case R.id.music_info_head_bulk:   //批量管理
        	  openbulk();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds play_list from list, then opens the batch screen with list and a PlaylistInfo whose
	 * type is "-2".
	 */
	private void openbulk() {
		play_list.clear();
		for (SongInfo item : list) {
			SongEntity model = new PlayingListEntity(item);
			play_list.add(model);
		}
		PlaylistInfo p = new PlaylistInfo();
		p.type = "-2";
		SelfBuiltlaylistDetailControlActivity.start(this, list, p);
	}
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		if (listview.getCurrentMode() == Mode.PULL_FROM_START) {
				loadData();
		}
	}

	/**
	 * 全部播放
	 */
	private void playAll() {

		// Checks run in order (empty list, phone network, device connection, isPlayingMode,
		// working state); the first one that fails shows its toast and stops.
		if (list.size()==0) {
			ToastUtil.showToast(getString(R.string.no_song));
			return ;
		}
		   //是否已经联网
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				return ;
			}
			
				// 是否连接vbox
				if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
			
				// 是否处于对话窗休眠模式
				if (CloudCommandManager.getInstance().isPlayingMode) {
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					return;
				}
			
				// 是否处于学习中
				if (CloudCommandManager.getInstance().isWorkingState()) {
					ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					return;
				}
			// No single song is given here, only the stored playlist.
			CloudCommandManager.getInstance().playSongPair(new SongListSongPair(playlist, null));
			ToastUtil.showToast(getString(R.string.vbox_will_play));

	}
	
	/**
	 * 歌单列表条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list places a header row above the items, so tapping the first song
		// gives 1, which becomes index 0.
		position=position-1;
		// Taps outside the songs, such as the header (which gives -1), are ignored.
		if (0 <= position && position < list.size()) {

			// 是否连接vbox
			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				return;
			}
			
			// 是否处于对话窗休眠模式
			if (CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
				return;
			}
		
			// 是否处于学习中
			if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
				return;
			}
			// 是否处于待机中
			if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
				return;
			}
			SongInfo playInfo = list.get(position);
			// 是否为VIP
			if (StringUtils.equals("1",
					VboxPrefs.getInstance().getQqVip())
					&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
				CloudCommandManager.getInstance().playSongPair(
						new SongListSongPair(playlist, toPlayerModel(playInfo)));
				ToastUtil.showToast(getString(R.string.vbox_will_play));
	
			}else {
				// Otherwise a song already marked offline shows the out-of-stock toast, and the
				// rest go through playSong's cached or remote check.
				if (1 == Integer.valueOf(playInfo.isOffline)) {
					ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
				}else {
					playSong(playInfo, position);
				}
			}
		}
	}

	private void playSong(SongInfo playInfo,int position) {

		long newTime = System.currentTimeMillis();
		PlayPosition oldposition = ChatApplication.responseMap.get(playInfo.resId);
		StringBuffer strBuffer = new StringBuffer();
		int count = 20;
		LogUtil.debug("gys", "position = "+position);
		// The window runs from the tapped song through at most 20 songs and is clipped to the
		// list; for example, with 25 songs and position 10, indexes 10 to 24 (15 songs) are used.
		int size = (position+count)>list.size()?list.size():position+count;
		for (int i = position; i <size ; i++) {
			SongInfo s = list.get(i);
			if (StringUtils.equals("1",
					VboxPrefs.getInstance().getQqVip())
					&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
				// Ids are joined with a trailing "|", e.g. "a|b|c|"; outside the VIP case, songs
				// already marked offline are left out.
				strBuffer.append(list.get(i).resId).append("|");
			}else {
				if (!"1".equalsIgnoreCase(s.isOffline)) {
					strBuffer.append(list.get(i).resId).append("|");
				}
			}
		}
		String str = strBuffer.toString();
		// With no cached entry, the song's availability is unknown, so it is looked up.
		if(oldposition == null) {
			requestUnderstand(str, playInfo, position);
		} else {
			// 查询结果超过两分钟需重新查询
			if (newTime - oldposition.getTimeMillis() >= 1000 * 60 * 2) {
				if (StringUtils.equals("1",
						VboxPrefs.getInstance().getQqVip())
						&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
					requestUnderstand(str, playInfo, position);
				}else {
					if (1 == oldposition.getIndex()) {//无qq歌曲
						ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
					} else {
						requestUnderstand(str, playInfo, position);
					}
				}
			}else {
				// A fresh entry is trusted: the song plays unless it is cached as unavailable
				// (index 1).
				if (StringUtils.equals("1",
						VboxPrefs.getInstance().getQqVip())
						&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
					CloudCommandManager.getInstance().playSongPair(
							new SongListSongPair(playlist, toPlayerModel(playInfo)));
					ToastUtil.showToast(getString(R.string.vbox_will_play));
		
				}else {
					if (1 == oldposition.getIndex()) {
						ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
					}else {
						CloudCommandManager.getInstance().playSongPair(
								new SongListSongPair(playlist, toPlayerModel(playInfo)));

						ToastUtil.showToast(getString(R.string.vbox_will_play));
					}
				}
			}
		}		
	}

	
	/**
	 * Wraps the id string in SearchParams and then Request2, with version "4.2" in the VIP/region
	 * case and "4.0" otherwise, serializes it to JSON, and sends it through a TextUnderstander
	 * configured for songsearchbyid.
	 */
	private void requestUnderstand(String str, final SongInfo playInfo, final int position) {
		final String resId = playInfo.resId;
		SearchParams searchParams = new SearchParams();
		searchParams.setSongIds(str);
		String reqContent;
		if (StringUtils.equals("1",
				VboxPrefs.getInstance().getQqVip())
				&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
			reqContent = JsonUtils.toJson(new Request2(searchParams,"4.2"));
		}else {
			reqContent = JsonUtils.toJson(new Request2(searchParams,"4.0"));
		}
		// A new understander is created on each call and replaces the one held in the field.
		textUnderstander = TextUnderstander.createTextUnderstander(this,null);
			textUnderstander.setParameter("params", null);
			textUnderstander.setParameter("domain", "iat");
			textUnderstander.setParameter("params", "doit="+"songsearchbyid");
			textUnderstander.setParameter("params", "server_url=http://vbox.openspeech.cn/index.htm");
		LogUtil.debug("gys", "reqContent = "+reqContent);
		textUnderstander.understandText(reqContent, new TextUnderstanderListener() {
			
			@Override
			public void onResult(UnderstanderResult result) {
				SongDetailResponse strResult = JsonUtils.fromJson(result.getResultString(),SongDetailResponse.class);
				// A missing part of this chain is reported as a request error.
				if (strResult == null || strResult.respParam == null || strResult.respParam.songResult == null
						|| strResult.respParam.songResult.songList == null) {
					ToastUtil.showToast(R.string.request_net_error);
					return;
				}
				remotelist = strResult.respParam.songResult.songList;
				LogUtil.debug("gys", "list size = "+remotelist.size());
				LogUtil.debug("gys", result.getResultString());
				// This is the same 20-song window as in playSong, so every id that was queried
				// gets a result written back.
				int size = (position+20)>list.size()?list.size():position+20;
				for (int i = position; i < size; i++) {
					boolean local = false;
					SongInfo d = list.get(i);
					String songId = d.resId;
					for (SongBaseInfo s : remotelist) {
						if (songId.equals(s.songId)) {
							local = true;
							break;
						}
					}
					// An id missing from the server's songList is marked "1" (offline) and cached
					// with index 1; a found id gets "0" and index 0, with the current time.
					d.isOffline = local?"0":"1";	
					PlayPosition p = new PlayPosition(System.currentTimeMillis(), local?0:1);
					ChatApplication.responseMap.put(songId, p);
				}
				adapter.notifyDataSetChanged();
				// The tapped song is the first in the window, so its entry was just written by the
				// loop above.
				PlayPosition oldposition = ChatApplication.responseMap.get(resId);
				if (StringUtils.equals("1",
						VboxPrefs.getInstance().getQqVip())
						&& !DeviceSkinManager.getInstance().isAllowedRegion()) {
					CloudCommandManager.getInstance().playSongPair(
							new SongListSongPair(playlist, toPlayerModel(playInfo)));

					ToastUtil.showToast(getString(R.string.vbox_will_play));
				}else {
					if (1 == oldposition.getIndex()) {
						ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
					}else {
						CloudCommandManager.getInstance().playSongPair(
								new SongListSongPair(playlist, toPlayerModel(playInfo)));
						
						ToastUtil.showToast(getString(R.string.vbox_will_play));
					}
				}
			}
			
			@Override
			public void onError(SpeechError arg0) {
				ToastUtil.showToast(R.string.request_net_error);
			}
		});
	}
	/**
	 * 将歌曲信息转换为播放模型
	 */
	private SongEntity toPlayerModel(SongInfo item) {
		// The song's level is carried over as the player model's restype.
		SongEntity model = new SongEntity();
		model.singerName = item.singerName;
		model.songName = item.songName;
		model.songId = item.resId;
		model.restype = item.level;
		return model;
	}
	
	/**
	 * Registered in binderlistener; it receives every playlist response, including those meant for
	 * other screens.
	 */
	private NoOpCommandListener playStateListener = new NoOpCommandListener() {

		
		
		@Override
		public void onMessage(PlaylistResponse response) {
			super.onMessage(response);
			// Dismissed before the type check, so responses for other list types also close the
			// loading dialog.
			dismissDialog() ;
			if (null == response || null == response.songListEntity
					|| response.songListEntity.songListType != 1) {
				return;
			}
			playlist = response.songListEntity;
			// Cleared before the refill, so a refresh replaces the songs instead of appending to
			// them.
			list.clear();
			if (response != null && null != response.playlistItems && response.playlistItems.size() > 0) {
				for (SongItem item : response.playlistItems) {
					SongInfo songInfo = new SongInfo(item);
					list.add(songInfo);
					PlayPosition p = ChatApplication.responseMap.get(item.getSongId());
				
						// A song cached as unavailable (index 1) has its SongItem flagged offline.
						if (p != null && 1==p.getIndex()) {
							
							item.setOffline(1);
						}
			
				}
			}
			adapter.setLoadComplete(false);
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			// Enables the header buttons only when at least one song was received.
			setEnable(!list.isEmpty());
		}
	};
	@Override
	protected void onDestroy() {
		// Unregistering stops the singleton from calling back into this activity's views after it
		// is destroyed.
		CloudCommandManager.getInstance().removeCommandListener(playStateListener);
		super.onDestroy();
	}
	@Override
	public void onMenuClick(int position) {
		// The menu opens for any song in the VIP/region case, or otherwise only for songs not
		// marked "1"; here position indexes list directly.
		if ((StringUtils.equals("1",VboxPrefs.getInstance().getQqVip())&& !DeviceSkinManager.getInstance().isAllowedRegion())||!"1".equals(list.get(position).isOffline)) {
			helper.show(contentView, list.get(position));
		}else {
			ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
		}
			
	}
}
