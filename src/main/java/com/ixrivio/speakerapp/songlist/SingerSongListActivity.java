/*
 * Shows one singer's songs in a pull-to-refresh list and sends chosen songs to the speaker. The
 * start method passes the singer's name, id and image URL as extras, and onCreate reads them,
 * builds two copies of the header, wires the listeners and begins loading. Loading is a chain:
 * when no image URL came in, a singer-info query looks one up, and either way loadSingerImage then
 * requests the first page of songs. The raw page result is handed through resultHandler to the
 * VoiceSearcher, and searchCallback, registered on it, replaces or extends songList, the list the
 * adapter was built on. Play all, item taps and bulk manage all read songList.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.MscRequestParams;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.android.voice.VoiceSearcher;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.entity.response.ImageSizes;
import com.iflytek.vbox.embedded.network.http.entity.response.ParamResult;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerListData;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.QaRecGroup;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SonglistBulkActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 歌手页面
 *
 */
public class SingerSongListActivity extends BaseSongListActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SingerSongAdapter.ShowWindowListener {
	/**
	 * Total number of songs the server reports for this singer, parsed from totalsize in each page
	 * result and zero until one arrives. It decides when paging stops and is passed to the play
	 * list.
	 */
	private int totalSize;
	// 滚动后显示在顶部的悬浮头部
	private View floatingHeader;
	private TextView floatingPlayAllView;
	private TextView floatingSongCountView;
	private TextView floatingManageView;
	// 列表内的头部
	private View listHeader;
	private TextView headerPlayAllView;
	private TextView headerSongCountView;
	private TextView headerManageView;
	private SingerSongAdapter adapter;
	private String singerName = "";
	private String singerId = "";
	private String singerImageUrl = "";
	private VoiceSearcher voiceSearcher = null;
	private TextUnderstander textUnderstander = null;
	/**
	 * Changed in place here and followed by notifyDataSetChanged after each change.
	 */
	private List<SongEntity> songList = new ArrayList<>();
	/**
	 * False for the first page and set true by a pull from the end. While true, onSuccess appends
	 * instead of clearing, and failures roll pageIndex back.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Set in onDestroy so requestSongs starts nothing once the screen is gone, for example when
	 * the singer-info reply arrives late.
	 */
	private boolean destroyed = false;
	/**
	 * One-based page number sent with each song request together with pageSize.
	 */
	private int pageIndex = 1;
	private int pageSize = 30;
	private VoiceSearcher.SearchCallback searchCallback = new VoiceSearcher.SearchCallback() {
		@Override
		public void onSuccess(List<SongInfo2> list, String searchText, String searchType, String searchExtra) {
			SingerSongListActivity.this.adapter.setNoWifi(false);
			SingerSongListActivity.this.setButtonsEnabled(true);
			// A first load replaces whatever is shown, while a load-more appends the new page
			// after the rows already there.
			if (!SingerSongListActivity.this.isLoadingMore) {
				SingerSongListActivity.this.songList.clear();
			}
			for (SongInfo2 item : list) {
				SingerSongListActivity.this.songList.add(new PlayingListEntity(item));
			}
			SingerSongListActivity.this.adapter.notifyDataSetChanged();
			SingerSongListActivity.this.dismissDialog();
			SingerSongListActivity.this.listView.onRefreshComplete();
			// Once every reported song is loaded, pulling is switched off. Example: totalSize 45
			// with pages of 30 gives 30 rows and then 45, and 45 <= 45 disables the mode.
			if (SingerSongListActivity.this.totalSize <= SingerSongListActivity.this.songList.size()) {
				SingerSongListActivity.this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}

		@Override
		public void onFailure(String message) {
			// Failure marks the adapter as having no network. Play and manage are disabled only
			// when nothing is loaded, so a failed extra page leaves the loaded songs usable.
			SingerSongListActivity.this.adapter.setNoWifi(true);
			if (SingerSongListActivity.this.songList.isEmpty()) {
				SingerSongListActivity.this.setButtonsEnabled(false);
			}
			if (SingerSongListActivity.this.isLoadingMore && SingerSongListActivity.this.pageIndex > 1) {
				SingerSongListActivity.this.pageIndex--;
			}
			SingerSongListActivity.this.dismissDialog();
			SingerSongListActivity.this.adapter.notifyDataSetChanged();
			SingerSongListActivity.this.listView.onRefreshComplete();
			ToastUtil.showToast(message);
		}
	};
	/**
	 * Message code 0 carries the raw song-search string, which is forwarded to the VoiceSearcher's
	 * result handler with a null first argument. Other codes are ignored.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					SingerSongListActivity.this.voiceSearcher.getResultHandler().onResult(null, (String) message.obj);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The extra keys here must match those read in readIntent.
	 */
	public static void start(Context context, String singerName, String singerId, String singerImageUrl) {
		Intent intent = new Intent(context, SingerSongListActivity.class);
		intent.putExtra("singer_name", singerName);
		intent.putExtra("singer_id", singerId);
		intent.putExtra("singer_img_url", singerImageUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// readIntent must run before initData, which uses the singer fields, and initViews before
		// initListeners, which attaches to the views it looks up.
		super.onCreate(bundle);
		readIntent();
		initViews();
		initListeners();
		initData();
	}

	private void readIntent() {
		Intent intent = getIntent();
		singerName = intent.getStringExtra("singer_name");
		singerId = intent.getStringExtra("singer_id");
		singerImageUrl = intent.getStringExtra("singer_img_url");
	}

	private void initViews() {
		hideRightButton();
		// The same header layout is inflated twice: into viewStub as a floating copy, and as a
		// header row added to the list. Both copies share ids, so onClick handles either one by
		// id.
		viewStub.setLayoutResource(R.layout.header_singer_song_list_activity);
		viewStub.inflate();
		floatingHeader = findViewById(R.id.top_view);
		floatingPlayAllView = (TextView) floatingHeader.findViewById(R.id.tv_play_all);
		floatingSongCountView = (TextView) floatingHeader.findViewById(R.id.tv_song_number);
		floatingManageView = (TextView) floatingHeader.findViewById(R.id.tv_manage);
		// 8 is View.GONE, so the floating copy starts hidden until onScroll shows it.
		floatingHeader.setVisibility(8);
		listHeader = getLayoutInflater().inflate(R.layout.header_singer_song_list_activity, null);
		headerPlayAllView = (TextView) listHeader.findViewById(R.id.tv_play_all);
		headerSongCountView = (TextView) listHeader.findViewById(R.id.tv_song_number);
		headerManageView = (TextView) listHeader.findViewById(R.id.tv_manage);
		((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(listHeader);
	}

	private void initListeners() {
		floatingPlayAllView.setOnClickListener(this);
		floatingManageView.setOnClickListener(this);
		headerPlayAllView.setOnClickListener(this);
		headerManageView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);
		((SwipeMenuListView) listView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 0 is View.VISIBLE and 8 is View.GONE. The floating header shows when the first
				// visible row index is 2 and hides at 1, and the visibility checks make each
				// change happen once rather than on every scroll event.
				if (firstVisibleItem == 1 && SingerSongListActivity.this.floatingHeader.getVisibility() == 0) {
					SingerSongListActivity.this.floatingHeader.setVisibility(8);
				} else if (firstVisibleItem == 2 && SingerSongListActivity.this.floatingHeader.getVisibility() == 8) {
					SingerSongListActivity.this.floatingHeader.setVisibility(0);
				}
			}
		});
	}

	private void initData() {
		// This loading dialog is dismissed by the song request's callbacks or by searchCallback.
		showLoadingDialog(0);
		voiceSearcher = new VoiceSearcher();
		voiceSearcher.setSearchCallback(searchCallback);
		adapter = new SingerSongAdapter(this, songList);
		adapter.setOnShowWindowListener(this);
		((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
		updateTitle(singerName);
		isLoadingMore = false;
		// Without an image URL the singer info is queried first. Both branches end in
		// loadSingerImage, which starts the song request.
		if (StringUtils.isBlank(singerImageUrl)) {
			requestSingerImage(singerId);
		} else {
			loadSingerImage(singerImageUrl);
		}
	}

	/**
	 * The play-all and manage buttons of both header copies change together.
	 */
	private void setButtonsEnabled(boolean enabled) {
		floatingPlayAllView.setEnabled(enabled);
		headerPlayAllView.setEnabled(enabled);
		floatingManageView.setEnabled(enabled);
		headerManageView.setEnabled(enabled);
	}

	// 没有头像地址时先查询歌手信息
	private void requestSingerImage(String id) {
		// A blank id skips the query, and an empty URL still leads on to the song request.
		if (StringUtils.isBlank(id)) {
			loadSingerImage("");
		} else {
			MscRequestParams params = new MscRequestParams();
			params.setSingerId(id);
			params.setUserInfo(ChatApplication.userInfo);
			String request = JsonUtils.toJson(new Request2<MscRequestParams>(params, "4.0"));
			// The understander is created once here. A query still in flight on it is cancelled
			// before the new one is sent.
			if (textUnderstander == null) {
				textUnderstander = TextUnderstander.createTextUnderstander(this, null);
				textUnderstander.setParameter("domain", "iat");
				textUnderstander.setParameter("params", new StringBuilder().append("doit=").append("qrysingerinfo").toString());
			} else if (textUnderstander.isUnderstanding()) {
				textUnderstander.cancel();
			}
			textUnderstander.understandText(request, new TextUnderstanderListener() {
				@Override
				public void onResult(UnderstanderResult result) {
					LogUtil.debug("msc", "SingerSongListActivity = " + result.getResultString());
					// Both success and error end in loadSingerImage, so the songs load even when
					// no picture is found.
					SingerSongListActivity.this.loadSingerImage(SingerSongListActivity.this.parseSingerImageUrl(result.getResultString()));
				}

				@Override
				public void onError(SpeechError error) {
					SingerSongListActivity.this.loadSingerImage("");
				}
			});
		}
	}

	/**
	 * Takes the first singer's singerPic with double backslashes removed. A value starting with
	 * http is returned as it is; otherwise it is read as JSON image sizes and the large entry is
	 * returned. Blank input, no singers, or a picture value that parses to null all yield an empty
	 * string.
	 */
	private String parseSingerImageUrl(String resultString) {
		if (StringUtils.isNotBlank(resultString)) {
			SingerListData result = JsonUtils.fromJson(resultString, ParamResult.class).respParam;
			if (result != null && result.singerInfoList != null && result.singerInfoList.singerInfos != null && result.singerInfoList.singerInfos.size() > 0) {
				String content = result.singerInfoList.singerInfos.get(0).singerPic.replace("\\\\", "");
				if (content.startsWith("http")) {
					return content;
				}
				ImageSizes imageInfo = JsonUtils.fromJson(content, ImageSizes.class);
				if (imageInfo != null) {
					return imageInfo.large;
				}
			}
		}
		return "";
	}

	private void loadSingerImage(String url) {
		// An empty URL leaves the background unchanged. The first page of songs is always
		// requested from here.
		if (!StringUtils.isEmpty(url)) {
			ImageLoader.display(backgroundImage, Uri.parse(url));
		}
		requestSongs(singerId);
	}

	private void requestSongs(String id) {
		if (!destroyed) {
			showLoadingDialog(0);
			// Any pending request, such as the singer query, is cancelled, and a fresh
			// understander is created for each page.
			if (textUnderstander != null) {
				textUnderstander.cancel();
			}
			MscRequestParams params = new MscRequestParams();
			params.setUserInfo(ChatApplication.userInfo);
			params.singerId = id;
			// pageIndex has already been raised by onRefresh when this is a load-more.
			String request = JsonUtils.toJson(new Request2<MscRequestParams>(params, "4.0", pageSize, pageIndex));
			textUnderstander = TextUnderstander.createTextUnderstander(this, null);
			textUnderstander.setParameter("params", null);
			textUnderstander.setParameter("domain", "iat");
			textUnderstander.setParameter("params", new StringBuilder().append("doit=").append("songsearchbysingerid").toString());
			textUnderstander.understandText(request, new TextUnderstanderListener() {
				@Override
				public void onResult(UnderstanderResult result) {
					SingerSongListActivity.this.adapter.setNoWifi(false);
					SingerSongListActivity.this.setButtonsEnabled(true);
					SingerSongListActivity.this.dismissDialog();
					LogUtil.debug("msc", "SingerSongListActivity = " + result.getResultString());
					// The raw string goes through resultHandler with code 0, so the VoiceSearcher
					// handles it in a later message on the handler's thread rather than inside
					// this callback.
					SingerSongListActivity.this.resultHandler.sendMessage(SingerSongListActivity.this.resultHandler.obtainMessage(0,
							result.getResultString()));
					try {
						// Separately, totalsize inside the respqrybase JSON string updates
						// totalSize and both song-count labels. A non-numeric value leaves them as
						// they were, and bad JSON is only printed.
						String string = new JSONObject(result.getResultString()).getString("respqrybase");
						JSONObject object = new JSONObject(string);
						if (StringUtils.isNumeric(object.getString("totalsize"))) {
							SingerSongListActivity.this.totalSize = Integer.parseInt(object.getString("totalsize").toString());
							SingerSongListActivity.this.floatingSongCountView.setText(SingerSongListActivity.this.getString(R.string.songlist_count_total,
									Integer.valueOf(SingerSongListActivity.this.totalSize)));
							SingerSongListActivity.this.headerSongCountView.setText(SingerSongListActivity.this.getString(R.string.songlist_count_total,
									Integer.valueOf(SingerSongListActivity.this.totalSize)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(SpeechError error) {
					// Here the no-network flag follows the device's actual connectivity, unlike
					// onFailure, which always sets it.
					SingerSongListActivity.this.adapter.setNoWifi(!NetworkMonitor.getInstance().isNetworkConnected());
					if (SingerSongListActivity.this.songList.isEmpty()) {
						SingerSongListActivity.this.setButtonsEnabled(false);
					}
					if (SingerSongListActivity.this.isLoadingMore && SingerSongListActivity.this.pageIndex > 1) {
						SingerSongListActivity.this.pageIndex--;
					}
					SingerSongListActivity.this.dismissDialog();
					String string;
					// Codes 10001, 10002 and 10114 show the network error text, while 10003 and
					// every other code show the no-song text.
					switch (error.getErrorCode()) {
						case 10001:
						case 10002:
						case 10114:
							string = SingerSongListActivity.this.getString(R.string.msc_net_error);
							break;
						case 10003:
							string = SingerSongListActivity.this.getString(R.string.msc_no_song);
							break;
						default:
							string = SingerSongListActivity.this.getString(R.string.msc_no_song);
							break;
					}
					SingerSongListActivity.this.dismissDialog();
					SingerSongListActivity.this.listView.onRefreshComplete();
					ToastUtil.showToast(string);
					SingerSongListActivity.this.adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> base) {
		// Only pulls from the end load more; a pull in any other mode does nothing here.
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				listView.onRefreshComplete();
			} else {
				isLoadingMore = true;
				// pageIndex is raised before the request and lowered again if the request fails,
				// so a failed page is requested again on the next pull.
				pageIndex++;
				requestSongs(singerId);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
		// Adapter positions count rows before the songs, and the first song is taken to sit at
		// position 3. A tap on an earlier row gives a negative index, which playFrom ignores
		// without a message.
		playFrom(position - 3);
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs first so the base class still handles its own views.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_play_all:
				playFrom(0);
				break;
			case R.id.tv_manage:
				openBulkManage();
				break;
			default:
				break;
		}
	}

	private void openBulkManage() {
		if (songList != null && songList.size() != 0) {
			Intent intent = new Intent(this, SonglistBulkActivity.class);
			Bundle bundle = new Bundle();
			// The whole loaded list is passed as a serializable extra, with the fixed list number
			// search_list.
			bundle.putSerializable("songlist_bulk_list", (Serializable) songList);
			bundle.putString("songlist_title", singerName);
			bundle.putString("songlist_No", "search_list");
			bundle.putString("songlist_type", "");
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			ToastUtil.showToast(getString(R.string.songlist_is_empty));
		}
	}

	// 从指定位置开始，循环取最多 20 首歌推送到音箱播放
	private void playFrom(int position) {
		// The checks run in order: nothing loaded, index out of range (silent), no phone network,
		// speaker not connected, then playing mode, working state and standby. Each of these
		// except the index check stops with its own toast.
		if (songList != null && songList.size() != 0) {
			if (position >= 0 && position < songList.size()) {
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				} else if (CloudCommandManager.getInstance().isConnected()) {
					if (CloudCommandManager.getInstance().isPlayingMode) {
						ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					} else if (CloudCommandManager.getInstance().isWorkingState()) {
						ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					} else {
						if (!CloudCommandManager.getInstance().isStandbyState()) {
							// The count given here equals the number of songs the loop below adds,
							// which is the smaller of the loaded count and 20.
							PlayList playList = new PlayList("search_list",
									singerName, 11, totalSize, songList.size() > 20 ? 20 : songList.size(), "");
							playList.playIndex = "" + position;
							QaRecGroup source = new QaRecGroup(2, "", singerId);
							playList.textSearchParams.qaRecGroup = source;
							int index = position;
							// Songs are copied from position onward, wrapping to the start, until
							// 20 are taken or the index comes back to position. Example: 5 songs
							// from position 3 adds 3, 4, 0, 1, 2, and 50 songs from 40 adds 40 to
							// 49 and then 0 to 9.
							for (int count = 0; count < 20; count++) {
								playList.addSong(new PlayingListEntity(songList.get(index)));
								index++;
								if (songList.size() == index) {
									index = 0;
								}
								if (index == position) {
									break;
								}
							}
							CloudCommandManager.getInstance().playPlayList(playList, 1, this);
							ToastUtil.showToast(getString(R.string.vbox_will_play));
							return;
						}
						ToastUtil.showToast(getString(R.string.vbox_is_call));
					}
				} else {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				}
			}
		} else {
			ToastUtil.showToast(getString(R.string.songlist_is_empty));
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onShowWindow(int position) {
		// position is used directly as an index into songList.
		new SongMenu(this).show(contentView, songList.get(position).toSongResponse());
	}
}
