/*
 * Shows the tracks of one radio station, fetched page by page through a VboxApiClient, and lets
 * the user send them to a connected speaker, subscribe or unsubscribe, and flip the sort order.
 * The station id, name and picture arrive as intent extras set by start. onCreate reads them,
 * builds the views and fires the first request at offset 0. Every page response goes through the
 * shared responseListener, which appends to songs, updates counts and header controls, and
 * disables pulling once the reported total is reached. Pulling from the end asks for the next
 * offset, equal to songs.size(), while a sort change clears songs and restarts from offset 0.
 * Playback paths first check the phone network and the CloudCommandManager state, showing a toast
 * for the first check that fails.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.PageQuery.SortOrder;
import com.iflytek.vbox.embedded.network.http.entity.response.HimalayaRadioResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：电台歌曲列表页面
 */
public class RadioSongListActivity extends BaseSongListActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

	/**
	 * Station identifier used for every fetch, subscribe and play command; replaced from the
	 * intent extras in onCreate, and filled from the first returned track if still blank.
	 */
	private String radioNo = "";
	private String radioName = "";
	private String radioPic = "";
	/**
	 * Current sort for page requests; starts descending, is toggled by onSortClick, and is sent to
	 * the speaker as a string via getSortOrderValue.
	 */
	private SortOrder sortOrder = SortOrder.DESC;

	/**
	 * Pinned copy of the count, sort and play-all row, shown or hidden by the scroll listener in
	 * bindListeners.
	 */
	private View topView;

	private TextView playAllText;
	private TextView sortText;
	private TextView songCountText;

	/**
	 * Second set of count, sort and play-all views, inflated from the same layout as topView and
	 * added to the list as a header; every update is applied to both sets so they match.
	 */
	private TextView headerSongCountText;
	private TextView headerSortText;
	private TextView headerPlayAllText;
	private View headerView;

	private RadioSongAdapter adapter;
	/**
	 * Accumulates every page received; the adapter is built over this same list, so changes here
	 * appear after notifyDataSetChanged.
	 */
	private List<RadioResource> songs = new ArrayList<RadioResource>();
	/**
	 * Total reported by the server; compared with songs.size() to stop paging and passed into both
	 * play commands.
	 */
	private int totalCount = 0;

	private VboxApiClient radioApi;
	/**
	 * Follows the server's isCollect flag and each successful subscribe call; decides whether the
	 * right button sends opType "2" or "1".
	 */
	private boolean subscribed = false;
	private boolean firstLoad = true;

	/**
	 * Convenience overload; -1 is the sentinel meaning no extra intent flags.
	 */
	public static void start(final Context context, final String id , final String name , final String pic) {
		RadioSongListActivity.start(context, id, name, pic, -1);
	}

	/**
	 * Packs the station fields as extras, which setClickListeners reads back; flag is added to the
	 * intent unless it is -1.
	 */
	public static void start(final Context context, final String id , final String name , final String pic, final int flag) {
		Intent intent = new Intent(context, RadioSongListActivity.class);
		intent.putExtra("radio_no", id);
		intent.putExtra("radio_name", name);
		intent.putExtra("radio_pic", pic);
		if (-1 != flag) {
			intent.addFlags(flag);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the extras must be read before initList uses radioNo and radioName, and
		// the views must exist before listeners are bound to them.
		super.onCreate(savedInstanceState);
		setClickListeners();
		initViews();
		bindListeners();
		initList();
	}

	private void setClickListeners() {
		Intent intent = getIntent();
		// getStringExtra yields null for any extra the caller did not put.
		radioNo = intent.getStringExtra("radio_no");
		radioName = intent.getStringExtra("radio_name");
		radioPic = intent.getStringExtra("radio_pic");
	}

	private void initViews() {
		setRightIcon(R.drawable.player_unsubscribe_click);
		setRightDescription("电台订阅");
		// The header layout is inflated twice: once into the stub as the pinned topView, and once
		// below as a header row that scrolls with the list.
		viewStub.setLayoutResource(R.layout.header_radio_song_list_activity);
		viewStub.inflate();

		topView = findViewById(R.id.top_view);
		playAllText = (TextView)topView.findViewById(R.id.tv_play_all);
		songCountText = (TextView)topView.findViewById(R.id.tv_song_number);
		sortText = (TextView)topView.findViewById(R.id.tv_sort);

		// Hidden at first, because the in-list header copy is visible at the top.
		topView.setVisibility(View.GONE);

		headerView = getLayoutInflater().inflate(R.layout.header_radio_song_list_activity, null);
		headerSongCountText = (TextView)headerView.findViewById(R.id.tv_song_number);
		headerSortText = (TextView)headerView.findViewById(R.id.tv_sort);
		headerPlayAllText = (TextView)headerView.findViewById(R.id.tv_play_all);
		((SwipeMenuListView)listView.getRefreshableView()).addHeaderView(headerView);

		listView.setOnRefreshListener(this);
		((SwipeMenuListView)listView.getRefreshableView()).setOnItemClickListener(this);
	}

	/**
	 * Shows both sort views only for certain device models, some gated on the speaker version: the
	 * version string goes through stripNonDigits and Integer.parseInt and must reach a per-model
	 * minimum. All other cases hide both views. Called only when the station reports a
	 * supportOrder other than "0".
	 */
	private void initListView() {
		String version = VboxPrefs.getInstance().getVboxVersion();
		if (DeviceSkinManager.getInstance().isDeviceModelC()
				|| DeviceSkinManager.getInstance().isDeviceModelL()
				|| DeviceSkinManager.getInstance().isDeviceModelM()
				|| DeviceSkinManager.getInstance().isDeviceModelN()
				|| (DeviceSkinManager.getInstance().isDeviceModelD() && com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) >= 111035)
				|| (DeviceSkinManager.getInstance().isDeviceModelK() && com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) >= 100100)
				|| (DeviceSkinManager.getInstance().isDeviceModelE() && com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) >= 8325)
				|| DeviceSkinManager.getInstance().isDeviceModelO()
				|| DeviceSkinManager.getInstance().isDeviceModelP()) {
			sortText.setVisibility(View.VISIBLE);
			headerSortText.setVisibility(View.VISIBLE);
		}
		else {
			sortText.setVisibility(View.GONE);
			headerSortText.setVisibility(View.GONE);
		}
	}

	/**
	 * Disabled together when a network error leaves the list empty, and re-enabled by onSuccess
	 * and onResult.
	 */
	private void setControlsEnabled(boolean enabled) {
		sortText.setEnabled(enabled);
		headerSortText.setEnabled(enabled);
		playAllText.setEnabled(enabled);
		headerPlayAllText.setEnabled(enabled);
	}

	private void bindListeners() {
		playAllText.setOnClickListener(this);
		headerPlayAllText.setOnClickListener(this);
		sortText.setOnClickListener(this);
		headerSortText.setOnClickListener(this);

		((SwipeMenuListView)listView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Toggles the pinned topView by the first visible position: shown when it reaches
				// 2, hidden when it returns to 1, each only if it is not already in that state.
				if (firstVisibleItem == 1 && topView.getVisibility() == View.VISIBLE) {
					topView.setVisibility(View.GONE);
				} else if (firstVisibleItem == 2 && topView.getVisibility() == View.GONE) {
					topView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initList() {
		// The right button stays hidden until the first response says whether the station supports
		// collecting.
		hideRightButton();
		showLoadingDialog(0);
		updateTitle(radioName);
		loadHeaderImage();
		adapter = new RadioSongAdapter(this, songs);
		listView.setAdapter(adapter);
		radioApi = new VboxApiClient();
		// First page at offset 0; the results arrive in responseListener.
		radioApi.requestRadioResources(radioNo, "", 0, sortOrder, responseListener);
	}

	private void loadHeaderImage() {
		// Skipped while no picture URL is known; onSuccess may supply one later and call this
		// again.
		if (!com.iflytek.utils.string.StringUtils.isEmpty((CharSequence)radioPic)) {
			ImageLoader.display(backgroundImage, Uri.parse(radioPic));
		}
	}

	/**
	 * Shared by the first load, paging and re-sorting, so onSuccess always appends rather than
	 * replaces; callers that restart from offset 0 clear songs first.
	 */
	private VboxApiClient.ResponseCallback<HimalayaRadioResponse> responseListener
				= new VboxApiClient.ResponseCallback<HimalayaRadioResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<HimalayaRadioResponse> response) {
			adapter.setNoWifi(false);
			setControlsEnabled(true);
			dismissDialog();
			if (response != null && response.respQryBase != null) {
				// Keeps the previous total when the response lacks the query base.
				totalCount = response.respQryBase.totalCount;
			}
			songCountText.setText(getString(R.string.radio_songlist_count_total, totalCount));
			headerSongCountText.setText(getString(R.string.radio_songlist_count_total, totalCount));

			if (response != null && response.respParam != null
					&& response.respParam.radioInfo != null) {
				// supportOrder "0" hides sorting outright; any other value defers to the model and
				// version check in initListView. Likewise, supportCollect "0" leads to
				// hideRightButton and any other value to hideRightView.
				if (com.iflytek.utils.string.StringUtils.equals((CharSequence)response.respParam.radioInfo.supportOrder, "0")) {
					sortText.setVisibility(View.GONE);
					headerSortText.setVisibility(View.GONE);
				}
				else {
					initListView();
				}
				if (com.iflytek.utils.string.StringUtils.equals((CharSequence)response.respParam.radioInfo.supportCollect, "0")) {
					hideRightButton();
				}
				else {
					hideRightView();
				}

				if (response.respParam.radioInfo.radioResInfos != null) {
					// Fills a blank station id from the first track, so subscribing and playing
					// have an id to send.
					if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence)radioNo) && !response.respParam.radioInfo.radioResInfos.isEmpty()) {
						radioNo = response.respParam.radioInfo.radioResInfos.get(0).radioNo;
					}
					if ("1".equalsIgnoreCase(response.respParam.radioInfo.isCollect)) {
						subscribed = true;
						setRightIcon(R.drawable.player_subscribe_normal);
						setRightDescription("取消订阅");
					}
					else {
						subscribed = false;
						setRightIcon(R.drawable.player_unsubscribe_normal);
						setRightDescription("电台订阅");
					}

					songs.addAll(response.respParam.radioInfo.radioResInfos);

					// Runs while no picture was passed in and firstLoad is still set. It takes the
					// primary URL of the station picture, fills a blank title from the first
					// track, then reloads the header image. firstLoad is cleared only when a
					// picture arrives, so later pages retry until then.
					if (!com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence)radioPic) && firstLoad) {
						if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence)response.respParam.radioInfo.radioPic)) {
							firstLoad = false;
							radioPic  = com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(response.respParam.radioInfo.radioPic);
						}
						if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence) radioName)) {
							radioName = response.respParam.radioInfo.radioResInfos.get(0).radioName;
							updateTitle(radioName);
						}
						loadHeaderImage();
					}
				}
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();

			// Stops pull-to-load once the list holds the reported total; with a total of 45, it
			// stays enabled at 40 songs and is disabled at 45.
			if (totalCount <= songs.size()) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}

		@Override
		public void onResult(ResponseWrapper<HimalayaRadioResponse> response) {
			// Reply passed to onResult: clears the no-network state and shows the server message,
			// leaving the list contents unchanged.
			adapter.setNoWifi(false);
			setControlsEnabled(true);
			ToastUtil.showToast(response.respBase.message);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			dismissDialog();
		}

		@Override
		public void onError(VolleyError error) {
			// Controls stay usable when earlier pages are already shown; only an empty list
			// disables them.
			adapter.setNoWifi(true);
			if (songs.isEmpty()) {
				setControlsEnabled(false);
			}
			ToastUtil.showToast(getString(R.string.request_net_error));
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			dismissDialog();
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Only pulls from the end load more; the next offset is the count already held, so 40
		// songs requests offset 40.
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			radioApi.requestRadioResources(radioNo, "", songs.size(), sortOrder, responseListener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 2 are not songs here; song i sits at position i + 3, and a negative or
		// too-large index is ignored.
		int index = position - 3;
		if (!songs.isEmpty() && index < songs.size() && index >= 0) {
			final NetworkMonitor monitor = NetworkMonitor.getInstance();
			if (!monitor.isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			}
			else if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			}
			else if( CloudCommandManager.getInstance().isPlayingMode ){//休眠模式
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			}
			else if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
				//learningState
			} else if(CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			}else{
				try {
					// The track count argument is capped at 20 to match the batch built below.
					PlayList playList = new PlayList(radioNo, radioName, 4, totalCount, songs.size() > 20 ? 20 : songs.size() , "", getSortOrderValue());
					playList.playIndex = index+"";
					PlayingListEntity playingList ;
					int mIndex = index;
					// Builds up to 20 tracks, starting at the tapped one and wrapping to the
					// start, and stops if it comes back around. With 5 songs and index 3, it adds
					// 3, 4, 0, 1, 2; with 30 songs and index 25, it adds 25 to 29, then 0 to 14.
					for (int i = 0; i < 20; i ++) {
						playingList = new PlayingListEntity(songs.get(mIndex) , 2);
						playList.addSong(playingList);
						mIndex++;
						if (songs.size() == mIndex) {
							mIndex = 0;
						}
						if (mIndex == index) {
							break;
						}
					}
					LogUtil.debug("send_vbox", JsonUtils.toJson(playList));
					CloudCommandManager.getInstance().playPlayList(playList, 1 , this);
				}catch (Exception e){}
				// Shown whether or not building or sending the playlist threw.
				ToastUtil.showToast(getString(R.string.vbox_will_play));
			}
		}
	}

	/**
	 * Maps the sort enum to the lowercase string the speaker commands carry, with "desc" as the
	 * fallback.
	 */
	private String getSortOrderValue() {
		String str = "";
		switch (sortOrder) {
			case DESC:
				str = "desc";
				break;
			case ASC:
				str = "asc";
				break;
			default:
				str = "desc";
				break;
		}
		return str;
	}

	@Override
	protected void onRightClick() {
		// Does nothing until a station id is known; "2" cancels and "1" subscribes, chosen by the
		// current subscribed flag.
		if (!com.iflytek.utils.string.StringUtils.isBlank((CharSequence)radioNo)) {
			if (subscribed) {
				requestSubscribe(radioNo, "2");
			}
			else {
				requestSubscribe(radioNo, "1");
			}
		}
	}

	/**
	 * Only when the reply code equals "000000" does it flip subscribed and the right icon and
	 * text, then report the station name, id and op type to StatsReporter. Any other reply shows
	 * the server message. Every path dismisses the loading dialog.
	 */
	private void requestSubscribe(String id, final String opType) {
		showLoadingDialog(0);
		radioApi.requestCollect(opType, id, VboxApiClient.modeTwoC, radioName, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
				if ("000000".equalsIgnoreCase(response.respBase.code)) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("resourceName", radioName);
					data.put("resourceNo", radioNo);
					data.put("resourceType", "1");

					if ("1".equalsIgnoreCase(opType)) {
						ToastUtil.showToast(getString(R.string.radio_subscibe_ok));
						subscribed = true;
						setRightIcon(R.drawable.player_subscribe_click);
						data.put("optype", "1");
						setRightDescription("取消订阅");
					}
					else if ("2".equalsIgnoreCase(opType)) {
						ToastUtil.showToast(getString(R.string.radio_subscibe_cancel));
						subscribed = false;
						setRightIcon(R.drawable.player_unsubscribe_click);
						data.put("optype", "2");
						setRightDescription("电台订阅");
					}
					com.ixrivio.speakerapp.data.StatsReporter.getInstance().reportCollection(data, RadioSongListActivity.this);
				}
				else {
					ToastUtil.showToast(response.respBase.message);
				}
				dismissDialog();
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {
				dismissDialog();
				ToastUtil.showToast(response.respBase.message);
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showToast(getString(R.string.request_net_error));
				dismissDialog();
			}
		});
	}

	private void onPlayAllClick() {
		if(!songs.isEmpty()) {
			NetworkMonitor monitor = NetworkMonitor.getInstance();
			if( !monitor.isNetworkConnected() ){//无网络
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			}
			else if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			} else if( CloudCommandManager.getInstance().isPlayingMode ){//休眠模式
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			} else if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
				//learningState
			} else if(CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			}
			else {
				SongListEntity songList;
				// These models get radioNo in both the id and name positions; the rest get
				// radioName as the name.
				if (DeviceSkinManager.getInstance().isDeviceModelK()
						|| DeviceSkinManager.getInstance().isDeviceModelJ()
						|| DeviceSkinManager.getInstance().isDeviceModelH()
						|| DeviceSkinManager.getInstance().isDeviceModelP()
						|| DeviceSkinManager.getInstance().isDeviceModelE()
						|| DeviceSkinManager.getInstance().isDeviceModelF()
						|| DeviceSkinManager.getInstance().isDeviceModelG()
						|| DeviceSkinManager.getInstance().isDeviceModelO()
						|| DeviceSkinManager.getInstance().isDeviceModelB()) {
					songList = new SongListEntity(radioNo, radioNo, 4, totalCount, "");
				} else {
					songList = new SongListEntity(radioNo, radioName, 4, totalCount, "");
				}
				// Carries the current sort, so the speaker plays in the order the list shows.
				songList.sortOrder = getSortOrderValue();
				CloudCommandManager.getInstance().playSongListEntity(songList, this);
				ToastUtil.showToast(getString(R.string.vbox_will_play));
			}
		}
		else {
			ToastUtil.showToast(getResources().getString(R.string.songlist_is_empty));
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first. Both play-all views share tv_play_all and
		// both sort views share tv_sort, because they come from the same layout, so one case
		// serves each pair.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_play_all:
				onPlayAllClick();
				break;

			case R.id.tv_sort:
				onSortClick();
				break;

			default:
				break;
		}
	}

	/**
	 * On the listed models, refuses to re-sort when the parsed version is below a per-model
	 * minimum and shows a low-version toast. Otherwise it toggles between descending and
	 * ascending. A blank version skips the check.
	 */
	private void onSortClick() {
		String version = VboxPrefs.getInstance().getVboxVersion();
		if (DeviceSkinManager.getInstance().isDeviceModelC()
				&& com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 220164) {
			ToastUtil.showToast(R.string.vbox_version_low);
		} else if (DeviceSkinManager.getInstance().isDeviceModelD()
				&& com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 111035) {
			ToastUtil.showToast(R.string.vbox_version_low);
		}
		else if (DeviceSkinManager.getInstance().isDeviceModelK()
				&& com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 100100) {
			ToastUtil.showToast(R.string.vbox_version_low);
		}
		else if (DeviceSkinManager.getInstance().isDeviceModelE()
				&& com.iflytek.utils.string.StringUtils.isNotBlank(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 8325) {
			ToastUtil.showToast(R.string.vbox_version_low);
		}
		else {
			switch (sortOrder) {
				case DESC:
					sortAscending();
					break;
				case ASC:
					sortDescending();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets the arrow on both sort views, switches to ascending and reloads from offset 0; songs is
	 * cleared first because responseListener appends.
	 */
	private void sortAscending() {
		Drawable drawable = getResources().getDrawable(R.drawable.radio_song_list_down_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		headerSortText.setCompoundDrawables(drawable, null, null, null);
		sortText.setCompoundDrawables(drawable, null, null, null);

		sortOrder = SortOrder.ASC;
		showLoadingDialog(0);

		songs.clear();
		topView.setVisibility(View.GONE);
		adapter.setLoaded(true);
		adapter.notifyDataSetChanged();
		radioApi.requestRadioResources(radioNo, "", 0, sortOrder, responseListener);
	}

	/**
	 * Same steps as sortAscending, with the other arrow and descending order.
	 */
	private void sortDescending() {
		Drawable drawable = getResources().getDrawable(R.drawable.radio_song_list_up_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		headerSortText.setCompoundDrawables(drawable, null, null, null);
		sortText.setCompoundDrawables(drawable, null, null, null);

		sortOrder = SortOrder.DESC;
		showLoadingDialog(0);

		songs.clear();
		topView.setVisibility(View.GONE);
		adapter.setLoaded(true);
		adapter.notifyDataSetChanged();
		radioApi.requestRadioResources(radioNo, "", 0, sortOrder, responseListener);
	}
}
