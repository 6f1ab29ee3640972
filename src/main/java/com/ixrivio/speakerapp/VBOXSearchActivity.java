/*
 * Runs the music search screen: typing asks for keyword suggestions, a search fills tabbed result
 * lists, and tapping a result sends a play command to the speaker through CloudCommandManager.
 * showState switches among three views, and only one is visible at a time: history with hot words,
 * the suggestion list, or the result tabs. Suggestions, searches, extra song pages and play-by-id
 * or play-by-name each send JSON built from SearchParams or QaRecParams, wrapped in Request2, to a
 * TextUnderstander. Most of these calls cancel the shared understander first. Search replies fill
 * the songs and radios lists behind RadioInfoAdapters, and later song pages are appended through
 * voiceCallback while loadingMore is set. onCreate has to run its init methods in order, because
 * each one uses views or lists that an earlier one created.
 */
package com.ixrivio.speakerapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.QaRecParams;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.android.view.UnequalLabelLayout;
import com.iflytek.vbox.android.voice.SongSearcher;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.HimalayaRadioResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.HotWord;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.QaClass;
import com.iflytek.vbox.embedded.network.http.entity.response.QaItem;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerSong;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.ImageSizes;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.SongBaseInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseStatus;
import com.iflytek.vbox.embedded.network.http.entity.response.SongDetailResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.SearchResult2;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.AssociateAdapter;
import com.ixrivio.adapter.RadioInfoAdapter;
import com.ixrivio.adapter.SearchRecordAdapter;
import com.ixrivio.adapter.ViewPagerAdapter;
import com.ixrivio.speakerapp.data.TypedContent;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;
import com.ixrivio.speakerapp.songlist.SingerAlbumSongListActivity;
import com.ixrivio.speakerapp.songlist.SingerSongListActivity;
import com.ixrivio.speakerapp.songlist.SongListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, pull-to-refresh, history-delete and song-menu listener, so
 * onClick, onRefresh, onDelete and onMenuClick below are called from the views and adapters wired
 * up in the init methods.
 */
public class VBOXSearchActivity extends BaseEnterActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SearchRecordAdapter.OnRecordDeleteListener,
		SongListAdapter.OnMenuClickListener {

	/** 搜索页面顶部历史 搜索热词布局 */
	private View hotHeadView;

	/** 热词布局 */
	private UnequalLabelLayout hotLabelLayout;

	/** 搜索历史记录适配器 */
	private SearchRecordAdapter historyAdapter;

	/** 搜索历史记录 */
	private List<String> historyList = new ArrayList<String>();

	/** 语义理解(联想) */
	private TextUnderstander understander;

	/** 联想结果列表 */
	private ListView associateListView;

	/** 搜索关键词联想列表数据 */
	private List<SingerSong> suggestList = new ArrayList<SingerSong>();

	/** 联想适配器 */
	private AssociateAdapter suggestAdapter;

	/** 是否在输入框输入的时候弹出提示框 */
	private boolean suppressWatcher = true;

	/** 搜索输入框 */
	private EditText searchEdit;

	/** 清空输入框按钮 */
	private ImageView clearButton;

	/**
	 * 返回按钮
	 */
	private ImageView backButton;

	/** 语音识别(搜索) */
	private SongSearcher voiceRecognizer;

	/** 搜索历史记录搜索结果列表 */
	private PullToRefreshListView searchListView;

	/** 搜索结果切换tab布局 */
	private LinearLayout classResultLayout;

	/**
	 * 歌曲  标签
	 */

	private TextView singleTab;

	/**
	 * 专辑 标签
	 */

	private TextView albumTab;

	/**
	 * 歌单  标签
	 */

	private TextView songMenuTab;

	/**
	 * 电台  标签
	 */

	private TextView radioTab;

	/**
	 * 展示pager
	 */

	private ViewPager resultPager;

	/**
	 * Pager适配器
	 * */

	private ViewPagerAdapter pagerAdapter;

	/**
	 * 歌曲 page
	 */

	private View songPage;
	/**
	 * 专辑 page
	 */

	private View albumPage;

	/**
	 * 歌单 page
	 */

	private View songListPage;

	/**
	 * 电台 page
	 */

	private View radioPage;

	/**
	 * 歌曲 数据
	 */

	private PullToRefreshListView songListView;

	/**
	 * 专辑 数据
	 */

	private PullToRefreshListView albumListView;

	/**
	 * 歌单 数据
	 */

	private PullToRefreshListView songListListView;
	/**
	 * 电台 数据
	 */

	private PullToRefreshListView radioListView;

	/**
	 * Placeholder for each page. updateListVisibility shows the song and radio placeholders in
	 * place of their lists when the backing list is empty.
	 */
	private LinearLayout songEmptyView;

	private LinearLayout albumEmptyView;

	private LinearLayout songListEmptyView;

	private LinearLayout radioEmptyView;

	/**
	 * Adapters over songs, albums, songLists and radios. Each wraps the list instance itself, so
	 * refilling that list and calling notifyDataSetChanged is enough to refresh it.
	 */
	private RadioInfoAdapter songAdapter;

	private RadioInfoAdapter albumAdapter;

	private RadioInfoAdapter songListAdapter;

	private RadioInfoAdapter radioAdapter;

	/**
	 * Last keyword passed to doSearch. playSongByName and playSongById use it as the name of the
	 * one-song play list they send.
	 */
	private String searchKeyword;

	/**
	 * When not blank and equal to a RadioResource's resourceId, songSearchCallback puts that
	 * resource first in the play list instead of in response order.
	 */
	private String currentSongId;

	/** 记录后台参数 */
	private HashMap<String, String> statsParams;

	/** 统计搜索耗时 */
	private long searchStartTime;

	/**
	 * Singer header that handleSearchResult attaches to the song list when a reply has singer
	 * info. While attached it adds one more row before the songs, which hasSingerHeader records.
	 */
	private View songHeadView;

	private SimpleDraweeView singerImage;

	private TextView singerNameView;

	private TextView songCountView;

	/**
	 * Replaced on every search reply, and set to null when the reply has no singer. The header
	 * click opens a singer list only while this is non-null.
	 */
	private SingerInfo singerInfo; // 歌手信息

	/**
	 * Popup that onMenuClick opens for one song row, anchored on rootView.
	 */
	private SongMenu songActionPopup;
	/**
	 * 根目录布局
	 */
	private View rootView;

	/**
	 * 歌曲总数
	 */
	private int songTotal = -1;

	/**
	 * Looks up the search-box widgets and the history and suggestion lists. hotHeadView must
	 * already exist, so initHotHeader has to run first, because it becomes a header of the history
	 * list here.
	 */
	private void initSearchViews() {
		clearButton = (ImageView) findViewById(R.id.vbox_search_clear);
		clearButton.setOnClickListener(this);
		// 搜索记录列表
		searchListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// The history list never offers pull-to-refresh; only the song result list pages.
		searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
		((SwipeMenuListView) searchListView.getRefreshableView()).addHeaderView(hotHeadView);

		associateListView = (ListView) findViewById(R.id.vbox_search_listview_associate);
		searchEdit = (EditText) findViewById(R.id.vbox_search_edit);
		// The watcher and editor-action listener are instance fields set at construction, so they
		// exist before onCreate reaches this call.
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setOnEditorActionListener(editorActionListener);
		classResultLayout = (LinearLayout) findViewById(R.id.vbox_search_class_result);

		backButton = (ImageView) findViewById(R.id.base_title_back);
		backButton.setOnClickListener(this);
	}

	/**
	 * Pages handed to the ViewPager, in order. Only the song page (index 0) and the radio page
	 * (index 1) are added. songItemClickListener, onPageSelected and onClick all index by this
	 * order.
	 */
	private List<View> pages = new ArrayList<View>();

	/**
	 * All four tabs get this activity as click listener, but the album and song-list tabs are
	 * hidden, so only the single and radio tabs can be tapped.
	 */
	private void initResultTabs() {
		singleTab = (TextView) findViewById(R.id.search_result_single);
		albumTab = (TextView) findViewById(R.id.search_result_album);
		songMenuTab = (TextView) findViewById(R.id.search_result_songmenu);
		radioTab = (TextView) findViewById(R.id.search_result_radio);
		
		singleTab.setOnClickListener(this);
		albumTab.setOnClickListener(this);
		songMenuTab.setOnClickListener(this);
		radioTab.setOnClickListener(this);
		//隐藏没用的tab
		albumTab.setVisibility(View.GONE);
		songMenuTab.setVisibility(View.GONE);

	}
	
	/**
	 * Inflates the same page layout four times and takes the list and empty view out of each. Only
	 * the song list allows pull-from-end paging, which calls onRefresh. The other three lists
	 * start with pulling disabled.
	 */
	private void initResultLists() {
		songPage = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		albumPage = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		songListPage = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		radioPage = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
		
		// The header is built and its views bound here, but it is attached to the song list only
		// when handleSearchResult finds singer info.
		songHeadView = this.getLayoutInflater().inflate(R.layout.vbox_search_song_head_layout, null);
		songHeadView.setOnClickListener(this);
		singerImage = (SimpleDraweeView)songHeadView.findViewById(R.id.search_song_head_singerimg);
		singerNameView = (TextView)songHeadView.findViewById(R.id.search_song_head_singername);
		songCountView = (TextView)songHeadView.findViewById(R.id.search_song_head_songcount);
		
		songListView = (PullToRefreshListView)songPage.findViewById(R.id.vbox_music_listview);
		songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		songListView.setOnRefreshListener(this);

		albumListView = (PullToRefreshListView)albumPage.findViewById(R.id.vbox_music_listview);
		albumListView.setMode(PullToRefreshBase.Mode.DISABLED);

		songListListView = (PullToRefreshListView)songListPage.findViewById(R.id.vbox_music_listview);
		songListListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		radioListView = (PullToRefreshListView)radioPage.findViewById(R.id.vbox_music_listview);
		radioListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		songEmptyView = (LinearLayout)songPage.findViewById(R.id.vbox_music_empty);
		albumEmptyView = (LinearLayout)albumPage.findViewById(R.id.vbox_music_empty);
		songListEmptyView = (LinearLayout)songListPage.findViewById(R.id.vbox_music_empty);
		radioEmptyView = (LinearLayout)radioPage.findViewById(R.id.vbox_music_empty);
		
		// Each adapter receives the same list object that handleSearchResult and voiceCallback
		// clear and refill. The int argument is passed to RadioInfoAdapter unchanged, and only the
		// song adapter gets the menu click listener.
		songAdapter = new RadioInfoAdapter(this, songs,4);
		songAdapter.setClickListener(this);
		
		albumAdapter = new RadioInfoAdapter(this, albums,2);
		songListAdapter = new RadioInfoAdapter(this, songLists,1);
		radioAdapter = new RadioInfoAdapter(this, radios,3);
		
		((SwipeMenuListView) songListView.getRefreshableView()).setAdapter(songAdapter);
		((SwipeMenuListView) albumListView.getRefreshableView()).setAdapter(albumAdapter);
		((SwipeMenuListView) songListListView.getRefreshableView()).setAdapter(songListAdapter);
		((SwipeMenuListView) radioListView.getRefreshableView()).setAdapter(radioAdapter);
		
		
		// All four lists share one item listener. It chooses behaviour by the pager's current
		// page, not by which list was tapped.
		songListView.setOnItemClickListener(songItemClickListener);
		albumListView.setOnItemClickListener(songItemClickListener);
		songListListView.setOnItemClickListener(songItemClickListener);
		radioListView.setOnItemClickListener(songItemClickListener);
		

		
		// Only the song and radio pages are added, so the pager has two pages and page 1 is
		// radios.
		pages.add(songPage);
		pages.add(radioPage);
	}
	
	/**
	 * Rows of the song page. handleSearchResult replaces them, and voiceCallback replaces or
	 * appends them. A row's index is its list position minus the header rows in front of it.
	 */
	private List<QaItem> songs = new ArrayList<QaItem>();
	
	/**
	 * Converts a paged SongInfo2 into the QaItem shape the song adapter shows. The single singer
	 * name becomes a one-element other list, and resId becomes songId, so tapping such a row later
	 * plays it by id.
	 */
	private QaItem toSongItem(SongInfo2 info){
		QaItem item =new QaItem();
		item.name = info.songName;
		List<String> tempSingers = new ArrayList<String>();
		tempSingers.add(info.singerName);
		item.other = tempSingers;
		item.songId = info.resId;
		return item;
	}
	
	private List<QaItem> albums = new ArrayList<QaItem>();
	
	private List<QaItem> songLists = new ArrayList<QaItem>();
	
	private List<QaItem> radios = new ArrayList<QaItem>();
	
	
	/**
	 * Handles a tap on any result list. position starts as index-1 to skip one header row. On the
	 * song page it is recomputed as index-2 when the singer header is present, e.g. with the
	 * header, tapping index 3 reads songs.get(1). On the radio page the first value, index-1, is
	 * used as is.
	 */
	AdapterView.OnItemClickListener songItemClickListener = new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
					int position = index - 1;
					switch(resultPager.getCurrentItem()){
					case 0:
						// A song tap is refused with a toast when the phone is offline, the device
						// link is down, or the device reports playing mode, working state or
						// standby. The checks run in that order and only the first failing one is
						// reported.
						if (!NetworkMonitor.getInstance()
								.isNetworkConnected())
					{
						ToastUtil
								.showToast(getString(R.string.phone_net_unlinked));
						return;
					}
						// 云端离线或进入沉睡模式
						if (!CloudCommandManager.getInstance()
								.isConnected())
						{
							ToastUtil
									.showToast(getString(R.string.vbox_offline_forbiden));
							return;
						} else if (CloudCommandManager.getInstance()
								.isPlayingMode)
						{
							ToastUtil
									.showToast(getString(R.string.vbox_offline_sleep));
							return;
						} else if (CloudCommandManager.getInstance()
								.isWorkingState())
						{
							ToastUtil
									.showToast(getString(R.string.vbox_is_learning_forbiden));
							return;
						} else if (CloudCommandManager.getInstance()
								.isStandbyState())
						{
							ToastUtil
									.showToast(getString(R.string.vbox_is_call));
							return;
						} else
						{
							QaItem infos;
							// 有歌手头部时多跳过一行
							if(hasSingerHeader){
								position = index - 2;
							}else{
								position = index - 1;
							}
							
							infos = songs.get(position);
								// When getQqVip() returns "1" and isVoiceUnsupported() is false,
								// the tapped item is sent directly as a one-entry play list.
								// Otherwise the song is first resolved by a separate request, by
								// id or by name.
								if(StringUtils.equals("1", VboxPrefs
										.getInstance().getQqVip()) && !isVoiceUnsupported()){
									// Joins every name in other with a full-width comma. For
									// ["A","B"], the first pass sets "A" and the second builds
									// "A，B". A null other leaves the name empty.
									String singerName = "";
										if(infos.other != null){
											for(String singer:infos.other){
												if(!StringUtils.isEmpty(singerName)){
													singer = singerName+"，"+singer;
												}
												singerName = singer;
											}
										}
								QaItem play =infos;
								// Builds a play list with the fixed arguments shown, holding only
								// the tapped item and the joined singer names, and sends it to the
								// device with this activity as the third argument.
								PlayList playingList = new PlayList(
										"", "",
										1, 1, 1, "","","");
								playingList.addSong(new PlayingListEntity(
										play, singerName));
								CloudCommandManager.getInstance().playPlayList(
										playingList,
										1, VBOXSearchActivity.this);
								ToastUtil.showToast(getString(
										R.string.vbox_will_play));
									
								}else{
									
									// With a songId the song is looked up by id. Without one, the
									// query is other.get(0) + "的" + name and the first hit is
									// played. That second path needs at least one entry in other.
									if(StringUtils.isNotEmpty(infos.songId)){
										playSongById(infos.songId, infos.getOtherText());
									}else{
										String songName = infos.other.get(0) + "的"
												+ infos.name;
										playSongByName(songName,infos.getOtherText());
									}
									
								}
								
						}
						break;
					// Page 1 is the radio page. The tapped radio's song list screen opens with its
					// number and name. A null item is skipped.
					case 1:
						QaItem radio = radios.get(position);
						if(radio != null){
							RadioSongListActivity.start(VBOXSearchActivity.this,radio.radioNo,radio.radioName,com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(""));
						}
						break;
					case 2:
						QaItem songlist =songLists.get(position);
						SingerAlbumSongListActivity.start(VBOXSearchActivity.this,songlist.name, "");
						break;
					}
					
				}
	};

	/**
	 * The search key, or IME_NULL as sent by a hardware Enter, starts a search when online and the
	 * box is not empty. The action is consumed either way, so an empty box does nothing and shows
	 * no message.
	 */
	TextView.OnEditorActionListener editorActionListener =
			new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event)
		{
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL)
			{
				
				String keyword = searchEdit.getText()
								.toString();
				// 进入搜索结果页面并且提交请求
				if (NetworkMonitor.getInstance()
						.isNetworkConnected())
				{
					if (StringUtils.isNotEmpty(keyword))
					{
						showLoadingDialog(1);
						doSearch(keyword);
					}
				}
				else
				{
					ToastUtil
							.showToast(getString(R.string.request_net_error));
				}
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Drives suggestions and the view state from the search box. Non-empty text requests
	 * suggestions while suppressWatcher is true. When it is false, this one change is skipped and
	 * the flag is set back to true. History, hot-word and suggestion taps clear the flag before
	 * setText, so filling the box for a search does not bring up suggestions.
	 */
	TextWatcher searchTextWatcher = new TextWatcher()
	{
		CharSequence lastText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			lastText = s;
			currentKeyword = s.toString();
			// 输入过程中自动联想
			if (StringUtils.isNotEmpty(s))
			{
				clearButton.setVisibility(View.VISIBLE);
				if (suppressWatcher)
				{
					// 取消上一个请求
					if (understander != null && understander.isUnderstanding())
					{
						understander.cancel();
					}
					requestAssociate(lastText.toString());
				}
				else
				{
					suppressWatcher = true;
				}
			}
			else
			{
				// 删除到什么都不剩，则显示历史记录和热词
				clearButton.setVisibility(View.INVISIBLE);
				// A pending suggestion request is cancelled here so that its late reply cannot
				// switch the screen to suggestions after the box has been emptied.
				if (understander != null && understander.isUnderstanding())
				{
					understander.cancel();
				}
				
				suggestList.clear();
				showState(ViewState.HISHOTSHOW);
				suggestAdapter.setKeyword(currentKeyword);
				suggestAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};
	/** 当前状态 */
	enum ViewState
	  {
		  
	    HISHOTSHOW, // 历史搜索和热搜显示
	    ASSSHOW, // 联想结果显示
	    RESSHOW; // 搜索结果显示
	  }

	/**
	 * Builds the query from the tapped suggestion: "singer的song" when song is set, otherwise the
	 * singer alone, e.g. singer S and song T give "S的T". suppressWatcher is cleared before setText
	 * so that filling the box does not start a new suggestion request, and the cursor is moved to
	 * the end.
	 */
	AdapterView.OnItemClickListener suggestItemClickListener =
			new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int idx,
				long id)
		{
			showLoadingDialog(1);
			suppressWatcher = false;

			SingerSong suggest = suggestList.get(idx);
			String searchKey = null;
			// 含有歌曲名时以“歌手的歌曲”搜索
			if (StringUtils.isNotEmpty(suggest.song))
			{
				StringBuffer sb = new StringBuffer();
				sb.append(suggest.singer).append("的").append(suggest.song);
				searchKey = sb.toString();
			}
			else
			{
				searchKey = suggest.singer;
			}
			searchEdit.setText(searchKey);
			searchEdit.setSelection(searchKey.length());
			doSearch(searchKey);
		}
	};

	/**
	 * The first two list positions are not history rows and taps on them are ignored. Position 2
	 * maps to historyList.get(0).
	 */
	AdapterView.OnItemClickListener historyItemClickListener =
			new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int idx,
				long id)
		{
			// 跳过ListView的header view
			if (idx >= 2)
			{
				showLoadingDialog(1);
				suppressWatcher = false;
				// The history entry is put back in the box and searched again. doSearch then
				// re-adds it to the stored history.
				String searchKey = historyList.get(idx - 2);
				searchEdit.setText(searchKey);
				searchEdit.setSelection(searchKey.length());
				doSearch(searchKey);
			}
		}
	};

	/**
	 * Used in this class only for the hot-word request that initSearchServices makes.
	 */
	private VboxApiClient httpClient;

	/**
	 * Turns a radio-resource response into a play list and sends it to the device. Nothing happens
	 * unless the response holds at least one resource.
	 */
	private VboxApiClient.ResponseCallback<HimalayaRadioResponse> songSearchCallback = new VboxApiClient.ResponseCallback<HimalayaRadioResponse>()
	{

		@Override
		public void onSuccess(ResponseWrapper<HimalayaRadioResponse> response)
		{

			if (response != null
					&& response.respParam != null
					&& response.respParam.radioInfo != null
					&& response.respParam.radioInfo.radioResInfos != null
					&& response.respParam.radioInfo.radioResInfos
							.size() > 0)
			{
				List<RadioResource> songList = response.respParam.radioInfo.radioResInfos;
				List<RadioResource> songs = songList;
				try
				{
					// 获取列表总数，若返回的总数为0则使用当前列表数量
					int songCount = songs.size();
					if (response.respQryBase != null)
					{
						// A server total of 0 falls back to the returned page size, e.g. 20
						// resources with totalCount 0 give songCount 20.
						songCount = response.respQryBase.totalCount != 0 ? response.respQryBase.totalCount
								: songCount;
					}

					// The play list takes its id and name from the first resource. The session id
					// is copied from respQryBase when present.
					PlayList playingList = new PlayList(
							songList.get(0).radioNo,
							songList.get(0).radioName,
							4, songCount,
							songList.size(), "");
							if (response.respQryBase != null)
							{
								playingList.sessionId = response.respQryBase.sessionId
										+ "";
							}
					for (RadioResource song : songs)
					{
						// 当前播放的歌曲，增加到顶部
								if (StringUtils
										.isNotBlank(currentSongId)
										&& currentSongId
												.equals(song.resourceId))
								{
									// Inserting at index 0 puts the current song at the front no
									// matter where it sits in the response. Every other resource
									// keeps its response order.
									playingList.songs.add(0, new PlayingListEntity(
											song, 2));
								}
								else
								{
									playingList.addSong(new PlayingListEntity(
											song, 2));
								}
					}
					CloudCommandManager.getInstance().playPlayList(
							playingList, 1, VBOXSearchActivity.this);
				}
				catch (Exception e)
				{}
				// Reached whether or not the block above threw, because its catch is empty.
				ToastUtil
						.showToast(getString(R.string.vbox_will_play));
			}
		}

		// Shows the response's own message when respBase carries one, and otherwise the generic
		// network error text.
		@Override
		public void onResult(ResponseWrapper<HimalayaRadioResponse> response)
		{
			if (response != null && response.respBase != null
					&& response.respBase.message != null)
            {
				ToastUtil.showToast(response.respBase.message);
			}
			else
			{
				ToastUtil.showToast(getString(R.string.request_net_error));
			}

			
		}

		@Override
		public void onError(VolleyError error)
		{
			ToastUtil
							.showToast(getString(R.string.request_net_error));
		}
	};

	/**
	 * Called by the history adapter when a record is removed. The record is deleted from stored
	 * history and the list is reloaded, so historyList and the rows on screen stay matched.
	 */
	@Override
	public void onDelete(String key)
	{
		VboxPrefs.getInstance().removeAssociateHistory(key);
		refreshHistory();
	}

	/**
	 * The init order matters. initHotHeader creates hotHeadView before initSearchViews adds it.
	 * initResultLists fills pages before initResultPager builds the adapter from it.
	 * selectSingleTab needs the pager. showState(HISHOTSHOW) needs the historyAdapter that
	 * initSearchServices creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.vbox_search_layout,null);
		
		addContentView(rootView);
		initHotHeader();
		initSearchViews();
		initResultTabs();
		initResultLists();
		initResultPager();
		selectSingleTab();
		initSearchServices();
		showState(ViewState.HISHOTSHOW);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 启动统计
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 停止后台计时
		FlowerCollector.onPause(this);
	}

	/**
	 * Cancels the searcher's work and drops the reference. loadMoreSongs creates a new searcher if
	 * a paging reply arrives after this.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (null != voiceRecognizer)
		{
			// 退出时释放  识别资源
			voiceRecognizer.cancelSearch();
			voiceRecognizer = null;
		}
	}

	/**
	 * Builds the hot-word header. Each label's tag holds its search word, which a tap copies into
	 * the box and searches. This path passes 0 to showLoadingDialog, while history and suggestion
	 * taps pass 1.
	 */
	private void initHotHeader()
	{
		hotHeadView =
				LayoutInflater.from(this).inflate(
						R.layout.vbox_search_hot_item_layout, null);
		hotLabelLayout =
				(UnequalLabelLayout) hotHeadView
						.findViewById(R.id.unequal_label_layout);
		hotLabelLayout.setMyLayoutOnclickListener(new UnequalLabelLayout.OnLabelClickListener()
		{
			@Override
			public void onLabelClick(View view)
			{
				showLoadingDialog(0);
				String searchKey = (String) view.getTag();
				suppressWatcher = false;
				searchEdit.setText(searchKey);
				searchEdit.setSelection(searchKey.length());
				doSearch(searchKey);
			}
		});
	}

	/**
	 * Creates the voice searcher, history adapter, hot-word request and suggestion adapter. The
	 * hot-word request is asynchronous, so the header stays without labels until hotLabelCallback
	 * fills it.
	 */
	private void initSearchServices()
	{
		// 语音识别
		voiceRecognizer = new SongSearcher();
		voiceRecognizer.setListener(voiceCallback);
		// 初始化搜索记录
		historyAdapter = new SearchRecordAdapter(this, historyList, this);
		((SwipeMenuListView) searchListView.getRefreshableView()).setFooterDividersEnabled(false);
		((SwipeMenuListView) searchListView.getRefreshableView()).setAdapter(historyAdapter);
		searchListView.setOnItemClickListener(historyItemClickListener);
		// 初始化热词请求
		httpClient = new VboxApiClient();
		httpClient.requestColumnResInfo(0, "5", hotLabelCallback);
		// 初始化联想适配器
		suggestAdapter = new AssociateAdapter(this, suggestList, currentKeyword);
		associateListView.setAdapter(suggestAdapter);
		associateListView.setOnItemClickListener(suggestItemClickListener);
		// 初始化单曲菜单
		songActionPopup = new SongMenu(this);
	}

	/**
	 * 热词请求回调
	 * */
	private VboxApiClient.ResponseCallback<ColumnResInfoResponse> hotLabelCallback =
			new VboxApiClient.ResponseCallback<ColumnResInfoResponse>()
	{
		// Replaces every label with the returned hot words, each with its count, then shows
		// history and hot words. It expects respParam.columnResInfo.hotWordInfoList.hotWords to be
		// present.
		@Override
		public void onSuccess(ResponseWrapper<ColumnResInfoResponse> response)
		{
			hotLabelLayout.removeAllViews();
			for (HotWord label : response.respParam.columnResInfo.hotWordInfoList.hotWords)
			{
				hotLabelLayout.addLabel(label.hotWord,
						label.hotNum);
			}

			showState(ViewState.HISHOTSHOW);
		}

		// Every outcome of the hot-word request resets to the history view, so after a failure the
		// stored history is still listed under an empty header.
		@Override
		public void onResult(ResponseWrapper<ColumnResInfoResponse> response)
		{
			showState(ViewState.HISHOTSHOW);
			ToastUtil
					.showToast(response.respBase.message);
		}

		@Override
		public void onError(VolleyError error)
		{
			showState(ViewState.HISHOTSHOW);
			ToastUtil
							.showToast(getString(R.string.request_net_error));
		}
	};

	/**
	 * Pulling past the end of the song list loads the next page, using the rec string saved from
	 * the last search's song class as the token.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView)
	{
		if(songListView.getCurrentMode() == Mode.PULL_FROM_END &&  nextPageToken != null){
			loadMoreSongs(nextPageToken);
		}
	}

	/**
	 * True while songHeadView is attached to the song list. Song taps then subtract 2 from the
	 * list index instead of 1.
	 */
	private boolean hasSingerHeader = false;

	/**
	 * Requests the next song page by rec token. pageIndex is raised before Request2 is built, and
	 * loadedSongCount stays at the size the first search set, so each paging request carries that
	 * count and the new page number. The reply's pagetotal goes into totalPages, and the raw reply
	 * string goes to the searcher's callback, whose listener is voiceCallback.
	 */
	private void loadMoreSongs(String rec) {
		// Set before the request so that voiceCallback appends the page instead of replacing the
		// list. Only doSearch sets it back to false.
		loadingMore = true;
		pageIndex ++;
		QaRecParams qaRecParams = new QaRecParams();
		String reqest = rec;
		qaRecParams.setQaRecContent(reqest);
		qaRecParams.setPlayResLevel(ChatApplication.channelId);
		String rectJson = JsonUtils.toJson(new Request2(qaRecParams,REQUEST_VERSION,loadedSongCount,pageIndex));
		// This new understander becomes the shared one that doSearch, the playback requests and
		// the text watcher cancel.
		understander = TextUnderstander.createTextUnderstander(this, null);
		// 设置识别引擎
		understander.setParameter(SpeechConstant.DOMAIN, "iat");
		// 设置搜索模式
		understander.setParameter(SpeechConstant.PARAMS,
				"doit=" + "songsearchbyqarec");
		
		understander.understandText(rectJson, new TextUnderstanderListener()
		{
			@Override
			public void onResult(UnderstanderResult result)
			{
				try {
					// respqrybase holds a JSON string that is parsed again for pagetotal. If
					// parsing fails, totalPages keeps its old value and the reply is still passed
					// on.
					JSONObject object = new JSONObject(result.getResultString());
					String pages = object.getString("respqrybase");
					JSONObject pageInfo = new JSONObject(pages);
					totalPages = pageInfo.getInt("pagetotal");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If onDestroy dropped the searcher, a new one with voiceCallback as listener is
				// built so the page is still delivered.
				if(voiceRecognizer != null && voiceRecognizer.getCallback() != null){
					voiceRecognizer.getCallback().onResult(null, result.getResultString());
				}else{
					voiceRecognizer = new SongSearcher();
					voiceRecognizer.setListener(voiceCallback);
					voiceRecognizer.getCallback().onResult(null, result.getResultString());
				}
			}

			@Override
			public void onError(SpeechError error)
			{
				String errorMessageString = "";
				switch (error.getErrorCode())
				{
				case 10001:
				case 10002:
				case 10114:
					errorMessageString = getString(R.string.request_net_error);
					break;
				case 10003:
					errorMessageString = getString(R.string.msc_no_song);
					break;
				default:
					errorMessageString = getString(R.string.msc_no_song);
					break;
				}
				// On failure the refresh spinner stops and paging is disabled for the current
				// results.
				dismissDialog();
				songListView.onRefreshComplete();
				songListView.setMode(Mode.DISABLED);
				if (!loadingMore)
				{
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	
		
	}


	/**
	 * True from loadMoreSongs until the next doSearch. It decides whether voiceCallback appends or
	 * replaces, and how the paging mode is chosen afterwards.
	 */
	private boolean loadingMore = false;
	
	/**
	 * Page number sent with paging requests. doSearch resets it to 1 and each load raises it
	 * first, so the first extra page asks for page 2.
	 */
	private int pageIndex = 1 ;
	
	/**
	 * Number of songs from the initial search, sent as the third Request2 argument on every paging
	 * request.
	 */
	private int loadedSongCount = 0;
	
	/**
	 * Rec string of the song class from the last search reply, used as the QaRecParams content
	 * when paging.
	 */
	private String nextPageToken = "";
	
	/**
	 * Page total from the last paging reply. voiceCallback treats 0, as well as reaching this
	 * number, as the end of paging.
	 */
	private int totalPages = 0;
	
	/**
	 * Latest text of the search box, passed to suggestAdapter.setKeyword whenever the suggestion
	 * list is refreshed.
	 */
	private String currentKeyword = "";
	
	/**
	 * 语音识别回调
	 * */
	private SongSearcher.SearchListener voiceCallback = new SongSearcher.SearchListener()
	{
		// Converts each SongInfo2 to a row, appending during loadingMore and replacing otherwise.
		// After an extra page, paging stays on unless totalPages equals pageIndex or is 0, e.g.
		// totalPages 3 keeps it on at page 2 and turns it off at page 3. After a fresh result,
		// more than 10 songs turns pull-from-end on.
		@Override
		public void onResults(List<SongInfo2> results, String json,String currentToken,String NextPageToken)
		{
			if (!loadingMore)
			{
				songs.clear();
			}
			for(SongInfo2 song:results){
				songs.add(toSongItem(song));
			}
				
			
			if(!loadingMore){
				if(loadedSongCount == 0){
					loadedSongCount = songs.size();
				}
			}
			pagerAdapter.notifyDataSetChanged();
			
			
			dismissDialog();
			songListView.onRefreshComplete();
			// 最后一页即没有加载更多
			if (loadingMore)
			{
				if(totalPages == pageIndex || totalPages == 0){
					songListView.setMode(Mode.DISABLED);
				}else{
					songListView.setMode(Mode.PULL_FROM_END);
				}
			}
			else
			{
				if (songs.size() > 10)
				{
					songListView.setMode(Mode.PULL_FROM_END);
				}
				else
				{
					songListView.setMode(Mode.DISABLED);
				}
			}
		}

		// Clears songs only for a fresh search, so earlier pages stay listed when a later page
		// fails.
		@Override
		public void onError(String errorMessage)
		{
			dismissDialog();
			if (!loadingMore)
			{
				songs.clear();
			}
			pagerAdapter.notifyDataSetChanged();
			songListView.onRefreshComplete();
			// 不允许再次使用
			songListView.setMode(Mode.DISABLED);
		}
	};
	
	/**
	 * Parses a search reply into the four result lists. Each reply first empties all lists and the
	 * singer info, then walks qaClassInfos in order, and each class's type picks its list without
	 * regard to case. Stats from the reply are recorded, the song tab is selected, and the
	 * adapters and empty views are refreshed.
	 */
	private void handleSearchResult(String result){
		songs.clear();
		albums.clear();
		songLists.clear();
		radios.clear();
		
		singerInfo = null;
		
		LogUtil.debug("VBOXSearchActivity", "msc 结果 = " + result);
		SongDetailResponse detail = JsonUtils.fromJson(result,SongDetailResponse.class );
		// statsParams was created by the doSearch call that started this request, so these keys go
		// into that search's stats event.
		if (detail != null && detail.respBase != null)
		{
			statsParams.put("msSessionID",
					detail.respBase.mssessionId);
			statsParams.put("qaResult",
					detail.respBase.status);
		}
		List<TypedContent> types = new ArrayList<TypedContent>();
		
		if(detail != null && detail.respParam != null){
			// 歌手信息
			if (detail.respParam.singerInfo != null){
				singerInfo = detail.respParam.singerInfo;
				ImageSizes sizes;
				// Each pair of backslashes is removed first. A value that then does not start with
				// "http" is read as an ImageSizes JSON object and its large entry is used as the
				// URL.
				String picurl = singerInfo.singerPic.replace("\\\\","");
				if(!picurl.startsWith("http")){
					sizes = JsonUtils.fromJson(picurl, ImageSizes.class);
					if(sizes != null){
						picurl = sizes.large;
					}
				}
				ImageLoader.display(singerImage, Uri.parse(picurl));
				songCountView.setText(getString((R.string.songlist_count_total), singerInfo.songCount));
				singerNameView.setText(singerInfo.singerName);
				// hasSingerHeader follows the header change below. Removing before adding keeps a
				// single header when two searches in a row both return a singer.
				hasSingerHeader = true;
				((SwipeMenuListView)songListView.getRefreshableView()).removeHeaderView(songHeadView);
				((SwipeMenuListView)songListView.getRefreshableView()).addHeaderView(songHeadView);
			}else{
				hasSingerHeader = false;
				((SwipeMenuListView)songListView.getRefreshableView()).removeHeaderView(songHeadView);
			}
			if(detail.respParam.qaClassInfoList != null){
				for(QaClass classItem:detail.respParam.qaClassInfoList.qaClassInfos){
					// Every class is recorded for the qaRecContent stat, whatever its type.
					types.add(new TypedContent(classItem.type,classItem.rec));
					if(classItem.type.equalsIgnoreCase("song")){
						
						if(classItem.qaClassItems != null){
							songListView.setMode(Mode.PULL_FROM_END);
							songs.addAll(classItem.qaClassItems);
							nextPageToken = classItem.rec;
							songTotal = classItem.count;
							loadedSongCount = songs.size();
							// Paging stays on while the total is unknown (zero or less) or larger
							// than the rows loaded, e.g. count 50 with 20 rows keeps it on, and
							// count 20 with 20 rows turns it off.
							if(songTotal <= 0 || loadedSongCount < songTotal){
								songListView.setMode(Mode.PULL_FROM_END);
							}else{
								songListView.setMode(Mode.DISABLED);
							}
						}
					}else if(classItem.type.equalsIgnoreCase("album")){
						
						if(classItem.qaClassItems != null)
						albums.addAll(classItem.qaClassItems);
					}else if(classItem.type.equalsIgnoreCase("songlist")){
						
						if(classItem.qaClassItems != null)
						songLists.addAll(classItem.qaClassItems);
					}else if(classItem.type.equalsIgnoreCase("radio")){
						
						if(classItem.qaClassItems != null)
						radios.addAll(classItem.qaClassItems);
					}
					
				}
				statsParams.put("qaRecContent",JsonUtils.toJson(types));
			}
				
		}
		
		
		// The stats event is sent for every reply, including one that did not parse, with whatever
		// keys statsParams holds by then.
		FlowerCollector.onEvent(this, "searchSong_text",
				statsParams);
		// Each new result jumps back to the song page.
		selectSingleTab();
		dismissDialog();
		
		songAdapter.notifyDataSetChanged();
		albumAdapter.notifyDataSetChanged();
		songListAdapter.notifyDataSetChanged();
		radioAdapter.notifyDataSetChanged();
		updateListVisibility();
	}
	

	/**
	 * The song and radio pages each show either their list or their empty view, depending on
	 * whether the backing data is empty. The album and song-list views are hidden in both cases.
	 */
	private void updateListVisibility(){
		if(songs.isEmpty()){
			songListView.setVisibility(View.GONE);
			songEmptyView.setVisibility(View.VISIBLE);
		}else{
			songListView.setVisibility(View.VISIBLE);
			songEmptyView.setVisibility(View.GONE);
		}
		
		if(albums.isEmpty()){
			albumListView.setVisibility(View.GONE);
			albumEmptyView.setVisibility(View.GONE);
		}else{
			albumListView.setVisibility(View.GONE);
			albumEmptyView.setVisibility(View.GONE);
		}
		if(songLists.isEmpty()){
			songListListView.setVisibility(View.GONE);
			songListEmptyView.setVisibility(View.GONE);
		}else{
			songListListView.setVisibility(View.GONE);
			songListEmptyView.setVisibility(View.GONE);
		}
		
		if(radios.isEmpty()){
			radioListView.setVisibility(View.GONE);
			radioEmptyView.setVisibility(View.VISIBLE);
		}else{
			radioListView.setVisibility(View.VISIBLE);
			radioEmptyView.setVisibility(View.GONE);
		}
	}
	
	
	private void initResultPager(){
		
		pagerAdapter = new ViewPagerAdapter(pages);
		resultPager = (ViewPager)findViewById(R.id.search_result_viewpager);
		resultPager.setOnPageChangeListener(pageChangeListener);
		// The offscreen limit equals the page count, so with two pages both stay built while the
		// user switches between them.
		resultPager.setOffscreenPageLimit(pages.size());
		resultPager.setAdapter(pagerAdapter);
		
		
	}
	
	/**
	 * Highlights only the single tab and shows page 0. Both onCreate and each new search result
	 * use it.
	 */
	private void selectSingleTab(){
		singleTab.setSelected(true);
		albumTab.setSelected(false);
		songMenuTab.setSelected(false);
		radioTab.setSelected(false);
		
		resultPager.setCurrentItem(0);
	}
	
	/**
	 * Keeps the tab highlight in step with swipes. Page 1 highlights the radio tab, matching the
	 * order of pages.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int index) {
			
		}

		@Override
		public void onPageScrolled(int pos, float offset, int pixel) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			switch(pos){
			case 0:
				singleTab.setSelected(true);
				albumTab.setSelected(false);
				songMenuTab.setSelected(false);
				radioTab.setSelected(false);
				break;
			case 1:
				singleTab.setSelected(false);
				albumTab.setSelected(false);
				songMenuTab.setSelected(false);
				radioTab.setSelected(true);
				break;
			case 2:
				singleTab.setSelected(false);
				albumTab.setSelected(false);
				songMenuTab.setSelected(true);
				radioTab.setSelected(false);
				break;
			case 3:
				singleTab.setSelected(false);
				albumTab.setSelected(false);
				songMenuTab.setSelected(false);
				radioTab.setSelected(true);
				break;
			}
			
		}
	};

	/**
	 * Tab taps set the highlight and move the pager as well. The radio tab goes to page 1 because
	 * the radio page is second in pages.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.base_title_back:
				finish();
				break;
			case R.id.vbox_search_clear:
				// Emptying the box runs the watcher's empty branch, which already shows history.
				// This call repeats that state.
				searchEdit.setText("");
				showState(ViewState.HISHOTSHOW);
				break;
			case R.id.search_result_single:
				singleTab.setSelected(true);
				albumTab.setSelected(false);
				songMenuTab.setSelected(false);
				radioTab.setSelected(false);
				resultPager.setCurrentItem(0);
				break;
			case R.id.search_result_album:
				singleTab.setSelected(false);
				albumTab.setSelected(true);
				songMenuTab.setSelected(false);
				radioTab.setSelected(false);
				resultPager.setCurrentItem(1);
				break;
			case R.id.search_result_songmenu:
				singleTab.setSelected(false);
				albumTab.setSelected(false);
				songMenuTab.setSelected(true);
				radioTab.setSelected(false);
				resultPager.setCurrentItem(2);
				break;
			case R.id.search_result_radio:
				singleTab.setSelected(false);
				albumTab.setSelected(false);
				songMenuTab.setSelected(false);
				radioTab.setSelected(true);
				resultPager.setCurrentItem(1);
				
				break;
			// A tap on the singer header opens that singer's song list, but only when the last
			// reply included singer info.
			case R.id.search_song_head_layout:
				if (singerInfo!= null)
				{
					SingerSongListActivity.start(this, singerInfo.singerName,singerInfo.singerId,singerInfo.getPicUrl());
				}
				break;
			default:
				break;
		}

	}
	
	/**
	 * Sends the typed text as a suggestion query and passes the reply to onAssociateResult. Errors
	 * are dropped, so the current view stays as it was. The new understander replaces the shared
	 * one, so the next keystroke can cancel it. The PARAMS values are set one after another in the
	 * order shown.
	 */
	private void requestAssociate(String paramString)
	  {
	    LogUtil.debug("VBOXSearchActivity", "msc 关键词 = " + paramString);
	    SearchParams params = new SearchParams();
	    params.setSearchContent(paramString);
	    params.setPlayResLevel(ChatApplication.channelId);
	    String requestJson = JsonUtils.toJson(new Request2(params, REQUEST_VERSION));
	    understander = TextUnderstander.createTextUnderstander(this, null);
	    understander.setParameter(SpeechConstant.PARAMS, null);
	    understander.setParameter(SpeechConstant.DOMAIN, "iat");
	    understander.setParameter(SpeechConstant.PARAMS, "doit=" + "songsearch");
	    understander.setParameter(SpeechConstant.PARAMS, "type=" + "associa");
	    understander.understandText(requestJson, new TextUnderstanderListener()
	    {
	      @Override
	      public void onResult(UnderstanderResult understanderResult)
	      {
	        VBOXSearchActivity.this
			        .onAssociateResult(understanderResult.getResultString());
	      }

	      @Override
	      public void onError(SpeechError speechError)
	      {
	      }
	    });
	  }

  /**
   * The reply's transContent is itself JSON and is parsed as a SearchResult2 of singers and songs.
   * The merged list then replaces the current view with suggestions. This step expects respParam
   * to be present.
   */
  private void onAssociateResult(String paramString)
  {
    LogUtil.debug("VBOXSearchActivity", "msc 返回结果 = " + paramString);
	String temp = JsonUtils.fromJson(paramString, SongDetailResponse.class).respParam.transContent;
    SearchResult2 searchResult = JsonUtils.fromJson(temp, SearchResult2.class);
    mergeSuggestions(searchResult.singerInfos,searchResult.songInfos);
    showState(ViewState.ASSSHOW);
    suggestAdapter.setKeyword(currentKeyword);
    suggestAdapter.notifyDataSetChanged();
  }

  /** 歌手和歌曲联想结果交替合并 */
  private void mergeSuggestions(List<SingerSong> singers,List<SingerSong> songs)
  {
	  // Interleaves singers and songs one by one, then appends the rest of the longer list, e.g.
	  // singers [A,B,C] with songs [x] give A,x,B,C. If one list is null the other is used as is,
	  // and if both are null the result stays empty.
	  suggestList.clear();
	  if(singers == null && songs != null){
		  suggestList.addAll(songs);
	  }else if(songs == null && singers != null){
		  suggestList.addAll(singers);
	  }else if(singers != null && songs != null){
		  int singerCount = singers.size();
		  int songCount = songs.size();
		int size = singerCount > songCount?songCount:singerCount;
		
		for(int i = 0;i<size;i++){
			suggestList.add(singers.get(i));
			suggestList.add(songs.get(i));
		}
		if(singerCount > size){
			for(int i = size;i<singerCount;i++){
				suggestList.add(singers.get(i));
			}
		}else if(songCount > size){
			for(int i = size;i<songCount;i++){
				suggestList.add(songs.get(i));
			}
		}
	  }
  }

  /**
   * After each call exactly one of history, suggestions and result tabs is visible. Entering
   * HISHOTSHOW also reloads history from the stored preferences.
   */
  private void showState(ViewState state){
    
	  switch(state){
	  case HISHOTSHOW:
		  refreshHistory();
		  searchListView.setVisibility(View.VISIBLE);
		  associateListView.setVisibility(View.GONE);
		  classResultLayout.setVisibility(View.GONE);
		  break;
	  case ASSSHOW:
	      searchListView.setVisibility(View.GONE);
	      associateListView.setVisibility(View.VISIBLE);
	      classResultLayout.setVisibility(View.GONE);
		  break;
	  case RESSHOW:
	      searchListView.setVisibility(View.GONE);
	      associateListView.setVisibility(View.GONE);
	      classResultLayout.setVisibility(View.VISIBLE);
		  break;
	  }
	  
	  
  }

  /**
   * Refills the list instance the history adapter wraps, instead of replacing it, so the adapter
   * keeps seeing current data.
   */
  private void refreshHistory(){
	    historyList.clear();
		historyList.addAll(VboxPrefs.getInstance().getAssociateHistory());
	    historyAdapter.notifyDataSetChanged();
  }

  /**
     * 是否支持语音的条件判断
     */
	public boolean isVoiceUnsupported()
    {
    	// Starts as true. It becomes false only for a listed device model whose digits-only
    	// version string reaches that model group's threshold, e.g. an M, L or N model with 320000
    	// or more. A parse failure leaves it true.
    	boolean result = true;

    	try {

			String vboxNum = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(VboxPrefs
					.getInstance().getVboxVersion());

    		if(DeviceSkinManager.getInstance().isDeviceModelM() ||
					DeviceSkinManager.getInstance().isDeviceModelL() ||
					DeviceSkinManager.getInstance().isDeviceModelN())
    		{
				if (Integer.parseInt(vboxNum)>=320000)
					result = false;
			}else if(DeviceSkinManager.getInstance().isDeviceModelC()||
					DeviceSkinManager.getInstance().isDeviceModelI()){
    			if (Integer.parseInt(vboxNum)>=325000)
					result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return result;
    }
	/**
	 * Version passed to Request2 by most requests. doSearch sends "4.2" instead when getQqVip() is
	 * "1" and isVoiceUnsupported() is false.
	 */
	private static final String REQUEST_VERSION = "4.0";
  /**
   * Starts a new search. It cancels any pending request, resets paging and stats, stores the
   * keyword in history, and on reply fills the result lists and shows the result tabs. An empty
   * keyword returns right after the cancel, so nothing else changes.
   */
  private void doSearch(String paramString)
  {
	LogUtil.debug("VBOXSearchActivity", "msc 关键词 = " + paramString);
	if (understander != null)
	{
		// 取消上一个请求
		understander.cancel();
	}
	if(StringUtils.isEmpty(paramString)) return;
	pageIndex = 1;
  	// A new stats map for each search. The reply handlers add the elapsed time and result fields
  	// to it before the event is sent.
  	statsParams = new HashMap<String, String>();
	FlowerCollector.setUserID(this, VboxPrefs.getInstance().buildRequestJson(this));
	statsParams.put("transContent", paramString);
	searchStartTime = System.currentTimeMillis();
	searchKeyword = paramString;
	// Resetting this makes the next voiceCallback replace songs instead of appending to them.
	loadingMore = false;
  	// 插入历史记录
  		VboxPrefs.getInstance().addAssociateHistory(
				paramString);
    SearchParams params = new SearchParams();
    params.setSearchContent(paramString);
    params.setPlayResLevel(ChatApplication.channelId);
    params.setQaRecType("class");
    String requestJson;
	if(StringUtils.equals("1", VboxPrefs
			.getInstance().getQqVip()) && !isVoiceUnsupported()){
		requestJson = JsonUtils.toJson(new Request2(params, "4.2"));
	}else{
		requestJson = JsonUtils.toJson(new Request2(params, REQUEST_VERSION));
	}

	  LogUtil.info("gys", "reqtxt = " + requestJson);
    understander = TextUnderstander.createTextUnderstander(this, null);
    understander.setParameter(SpeechConstant.PARAMS, null);
    understander.setParameter(SpeechConstant.DOMAIN, "iat");
    understander.setParameter(SpeechConstant.PARAMS, "doit=" + "songsearch");
    understander.understandText(requestJson, new TextUnderstanderListener()
    {
      public void onResult(UnderstanderResult understanderResult)
      {
	      // Elapsed milliseconds since searchStartTime, stored as text.
	      statsParams.put("resultTime", (System.currentTimeMillis()
			      - searchStartTime) + "");
		  handleSearchResult(understanderResult.getResultString());
		  LogUtil.info("gys", "msc result= "+understanderResult.getResultString());
		  showState(ViewState.RESSHOW);

      }

      @Override
      public void onError(SpeechError arg0)
      {
	      // On failure, a stats event is logged with qaResult "0" and the error description, then
	      // the dialog closes and the network error is shown.
	      statsParams.put("resultTime", (System.currentTimeMillis()
			      - searchStartTime) + "");
	      statsParams.put("qaResultDescription",
				      arg0.getErrorDescription());
	      statsParams.put("qaResult", "0");
	      FlowerCollector.onEvent(
			      VBOXSearchActivity.this, "searchSong_text",
			      statsParams);
	      dismissDialog();
	      ToastUtil.showToast(getString(R.string.request_net_error));
		  
      }
    });
    
  }

  /**
   * Searches the composed name and plays the first song's first play entry as a one-song list
   * named after searchKeyword. The cancel acts on the shared understander, but this request runs
   * on a local one, so later searches do not cancel it. An empty reply just closes the dialog with
   * no message.
   */
  private void playSongByName(String songName,final String otherText){
	  showLoadingDialog(0);
	  if (understander != null) {
		  understander.cancel();
      }

	  SearchParams params = new SearchParams();
	  params.setSearchContent(songName);
	  params.setPlayResLevel(ChatApplication.channelId);
	  String requestJson = JsonUtils.toJson(new Request2(params, REQUEST_VERSION));
	  TextUnderstander understander = TextUnderstander.createTextUnderstander(this, null);
      understander.setParameter(SpeechConstant.PARAMS, null);
      understander.setParameter(SpeechConstant.DOMAIN, "iat");
      understander.setParameter(SpeechConstant.PARAMS, "doit=" + "songsearch");
      
      understander.understandText(requestJson,
              new TextUnderstanderListener() {
                  @Override
                  public void onResult(UnderstanderResult result) {
                  	SongDetailResponse msResult = JsonUtils.fromJson(
							result.getResultString(),
                                  SongDetailResponse.class);
                      dismissDialog();

                      if (msResult != null && msResult.respParam != null
							&& msResult.respParam.songResult != null
							&& msResult.respParam.songResult.songList != null
							&& msResult.respParam.songResult.songList.size() > 0) {

                      	SongBaseInfo songData = msResult.respParam.songResult.songList
                                  .get(0);

                          // The first listed singer's name, or empty when the song lists no
                          // singers.
                          String singerName = "";
                          if (songData != null
									&& songData.singerBaseInfoList != null
									&& songData.singerBaseInfoList.singers != null
									&& !songData.singerBaseInfoList.singers.isEmpty()) {
                              singerName = songData.singerBaseInfoList.singers
                                      .get(0).singerName;
                          }
						if (songData != null
								&& songData.playInfoList != null
								&& songData.playInfoList.playInfos
										.size() > 0) {
							PlayInfo play = songData.playInfoList.playInfos
									.get(0);
							SongEntity song = new SongEntity(
									songData.songId,
									play.bitrate,
									songData.songName,
									otherText,
									play.playUrl, play.playType, singerName,
									play.volRatio,
									1,
									(songData.copyrightInfos != null && songData.copyrightInfos
											.size() > 0) ? songData.copyrightInfos
											.get(0).cpSource : "",
									play.audioId, "", 0, "");

									// Single-song list named after the last search keyword. The
									// same list shape is sent by playSongById.
									PlayList playingList = new PlayList(
											"search_list",
											searchKeyword,
											1, 1, 1, "");
									playingList
                                          .addSong(new PlayingListEntity(
											song));

									// 下发播放消息

									CloudCommandManager
											.getInstance()
											.playPlayList(
													playingList,
													1, VBOXSearchActivity.this);
							ToastUtil.showToast(getString(
									R.string.vbox_will_play));

                          }
                      }
                  }

                  @Override
                  public void onError(SpeechError error) {
						dismissDialog();
						ToastUtil
								.showToast(getString(R.string.request_net_error));
					}
              });

	  }
  /**
   * Same flow as playSongByName, but queries by song id. When no playable song comes back, the
   * reply's returnDesc is shown instead.
   */
  private void playSongById(String songId,final String otherText){
	  showLoadingDialog(0);
	  if (understander != null) {
		  understander.cancel();
	  }

	  SearchParams params = new SearchParams();
	  params.setSongIds(songId);
	  String requestJson = JsonUtils.toJson(new Request2(params, REQUEST_VERSION));
	  TextUnderstander understander = TextUnderstander.createTextUnderstander(this, null);
      understander.setParameter(SpeechConstant.PARAMS, null);
      understander.setParameter(SpeechConstant.DOMAIN, "iat");
      understander.setParameter(SpeechConstant.PARAMS, "doit=" + "songsearchbyid");
      
      understander.understandText(requestJson,
              new TextUnderstanderListener() {
                  @Override
                  public void onResult(UnderstanderResult result) {
                	  SongDetailResponse msResult = JsonUtils.fromJson(
                              result.getResultString(),
                              SongDetailResponse.class);
                      dismissDialog();

					if (msResult != null
							&& msResult.respParam != null
							&& msResult.respParam.songResult != null
							&& msResult.respParam.songResult.songList != null
							&& msResult.respParam.songResult.songList.size() > 0) {

						SongBaseInfo songData = msResult.respParam.songResult.songList
								.get(0);

                          String singerName = "";
                          if (songData != null
									&& songData.singerBaseInfoList != null
									&& songData.singerBaseInfoList.singers != null
									&& !songData.singerBaseInfoList.singers.isEmpty()) {
                              singerName = songData.singerBaseInfoList.singers
                                      .get(0).singerName;
                          }
						if (songData != null
								&& songData.playInfoList != null
								&& songData.playInfoList.playInfos
										.size() > 0) {

							PlayInfo play = songData.playInfoList.playInfos
									.get(0);
							SongEntity song = new SongEntity(
									songData.songId,
									play.bitrate,
									songData.songName,
									otherText,
									play.playUrl, play.playType, singerName,
									play.volRatio,
									1,
									(songData.copyrightInfos != null && songData.copyrightInfos
											.size() > 0) ? songData.copyrightInfos
											.get(0).cpSource : "",
									play.audioId, "", 0, "");

									PlayList playingList = new PlayList(
											"search_list",
											searchKeyword,
											1, 1, 1, "");
									playingList
                                          .addSong(new PlayingListEntity(
											song));

									// 下发播放消息

									CloudCommandManager
											.getInstance()
											.playPlayList(
													playingList,
													1, VBOXSearchActivity.this);
							ToastUtil.showToast(getString(
									R.string.vbox_will_play));
						} else if (msResult != null
								&& msResult.respBase != null) {
							// Reached when the song list is non-empty but its first song has no
							// play entries.
							String errorDesc = msResult.respBase.returnDesc;
							ToastUtil.showToast(errorDesc);
						}
					} else if (msResult != null
							&& msResult.respBase != null) {
						String errorDesc = msResult.respBase.returnDesc;
						ToastUtil.showToast(errorDesc);
                      }
                  }

                  @Override
                  public void onError(SpeechError error) {
						dismissDialog();
						ToastUtil
								.showToast(getString(R.string.request_net_error));
                  }
              });

	  }
  /**
   * position is used directly as an index into songs, without the header offset that the item
   * click listener applies.
   */
  @Override
  public void onMenuClick(int position)
  {
	  QaItem qaItem = songs.get(position);
	  SongInfo songInfo = new SongInfo(qaItem);
	  songActionPopup.show(rootView, songInfo);
  }
  
}
