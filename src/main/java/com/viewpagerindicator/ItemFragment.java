/*
 * Shows one content column as a pull-to-refresh list or, for type "migu_h5", a web page, choosing
 * the layout, adapter and request from the column type in its arguments. onCreateView reads the
 * arguments, builds views in initViews and calls loadData, which dispatches once by type to a load
 * method. Each load method shows the list cached under cacheKey, binds an adapter and requests the
 * first page. The matching callback replaces or appends items according to isRefreshing, rebinds
 * the adapter, writes the list back to the cache and sets the pull modes. onRefresh repeats the
 * same per-type dispatch, using offset 0 for pull-down and the current item count for pull-up.
 */
package com.viewpagerindicator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.cache.ObjectFileCache;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ExtendedWebView;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.MusicItemAdapter;
import com.ixrivio.adapter.HomeItemAdapter;
import com.ixrivio.adapter.HomeListAdapter;
import com.ixrivio.adapter.BroadcastAdapter2;
import com.ixrivio.adapter.SongTagAdapter;
import com.ixrivio.adapter.CategoryAdapter;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.BroadCastHotActivity;
import com.ixrivio.speakerapp.BroadCastInfoActivity;
import com.ixrivio.speakerapp.ProvinceBroadcastActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.javascript.JsBridge;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the station header buttons and as the refresh listener for
 * the list.
 */
public class ItemFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
	/**
	 * Used to build adapters; loadData may fill it from the ViewPager's context when the fragment
	 * is not attached yet.
	 */
	private FragmentActivity activity;

	private View rootView;

	private PullToRefreshListView refreshListView;
	private VboxApiClient httpClient;
	/**
	 * Makes loadData run its type dispatch and first request only once per instance; it is cleared
	 * before any loading starts.
	 */
	private boolean needsInitialLoad = true;
	/**
	 * True makes the next column response replace the list (first load or pull-down); false makes
	 * it append (pull-up). It starts true, so the first response replaces any cached items.
	 */
	private boolean isRefreshing = true;

	/** type = "1" **/
	private ArrayList<ColumnInfo> newsItems = new ArrayList<ColumnInfo>();
	private MusicItemAdapter newsAdapter;
	/**
	 * File-cache key set in setCacheKey; each load method reads its list under this key and each
	 * success callback writes the list back.
	 */
	private String cacheKey = "";
	private View footerView;
	private ImageView footerMiguLogo;

	/** type = "2" 及其他未列出的类型 **/
	private ArrayList<ColumnInfo2> cardItems = new ArrayList<ColumnInfo2>();
	private HomeItemAdapter cardAdapter;

	/** type = "6" 使用 songItems, type = "4","41" 使用 albumItems **/
	private ArrayList<LiveRadio> songItems = new ArrayList<LiveRadio>();
	/**
	 * Shared by types "4" and "41"; only one of them loads per instance because columnType does
	 * not change after onCreateView.
	 */
	private ArrayList<ColumnInfo3> albumItems = new ArrayList<ColumnInfo3>();
	private HomeListAdapter broadcastAdapter;

	/** type = "7","3" **/
	private ArrayList<ColumnSection> broadcastItems = new ArrayList<ColumnSection>();
	private CategoryAdapter albumGridAdapter;
	private SongTagAdapter albumListAdapter;
	private BroadcastAdapter2 songAdapter;

	private static final String KEY_COLUMN_NO = "column_no";
	private static final String KEY_COLUMN_TYPE = "column_type";
	private static final String KEY_COLUMN_DESC = "column_desc";
	private String columnNo;
	private String columnType;
	private String columnDesc;

	/**
	 * 本地电台、全国电台、各省电台、网络电台、热点电台更多 的头布局
	 */
	private View headerView;
	private TextView localTextView, countryTextView, provinceTextView,
			netTextView, hotMoreTextView;
	/**
	 * Set only by songsCallback from the live-radio response and passed to PlayList on a station
	 * click; the column callbacks use a local variable of the same name.
	 */
	private int totalCount = 0;

	private ExtendedWebView webView;
	private JsBridge jsBridge;
	/**
	 * Uri of the first URL given to the web view; later navigations are compared with it before
	 * the JS bridge is exposed.
	 */
	private Uri webOrigin;

	/**
	 * 静态工厂创建新的Fragment
	 */
	public static ItemFragment newInstance(ColumnInfo4 album) {
		// Column number "00000000" and type "3" route this instance to loadHotBroadcasts; only
		// columnDesc is taken from the album.
		ItemFragment ret = new ItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_COLUMN_NO, "00000000");
		bundle.putString(KEY_COLUMN_TYPE, "3");
		bundle.putString(KEY_COLUMN_DESC, album.columnDesc);
		ret.setArguments(bundle);
		return ret;
	}
	/**
	 * 静态工厂创建新的Fragment
	 */
	public static ItemFragment newInstance(String columnNo, String columnType, String columnDesc) {
		// Arguments go into a Bundle because Fragment arguments survive re-creation; onCreateView
		// reads them back under the same keys.
		ItemFragment ret = new ItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_COLUMN_NO, columnNo);
		bundle.putString(KEY_COLUMN_TYPE, columnType);
		bundle.putString(KEY_COLUMN_DESC, columnDesc);
		ret.setArguments(bundle);
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vbox_music_layout, container,
				false);
		activity = getActivity();
		Bundle bundle = getArguments();
		// setCacheKey reads the columnNo field, so the field must be assigned before the call.
		columnNo = bundle.getString(KEY_COLUMN_NO);
		setCacheKey(columnNo);
		columnType = bundle.getString(KEY_COLUMN_TYPE);
		columnDesc = bundle.getString(KEY_COLUMN_DESC);
		// initViews must run before loadData, because the load methods use refreshListView,
		// httpClient and webView created there, and the type "6" header is added before any
		// adapter is set.
		initViews();
		loadData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private ViewPager viewPager;

	/**
	 * Works in either order: if the web view already exists it gets the pager now, otherwise
	 * initViews hands the stored pager over.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (webView != null)
			webView.setViewPager(this.viewPager);
	}

	/**
	 * Creates the HTTP client, wires the list and inflates the footer that the callbacks attach;
	 * type "6" adds the station header, "migu_h5" hides the list and shows the web view.
	 */
	private void initViews() {
		httpClient = new VboxApiClient();
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.vbox_music_listview);
		refreshListView.setOnRefreshListener(this);
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.baidu_logo_foot_layout, null);
		footerMiguLogo = (ImageView) footerView.findViewById(R.id.foot_logo_migu);
		footerHimaLogo = (ImageView) footerView.findViewById(R.id.foot_logo_hima);
		footerKaolaLogo = (ImageView) footerView.findViewById(R.id.foot_logo_kaola);
		footerQierLogo = (ImageView) footerView.findViewById(R.id.foot_logo_qier);
		footerQqyunLogo = (ImageView) footerView.findViewById(R.id.foot_logo_qqyun);
		footerQqLogo = (ImageView) footerView.findViewById(R.id.foot_logo_qq);
		footerTipText = (TextView) footerView.findViewById(R.id.foot_logo_tip);
		if (DeviceSkinManager.getInstance().matchesCodeA(
				DeviceSkinManager.getInstance().getDeviceModel())
				|| DeviceSkinManager.getInstance().matchesCodeB(
						DeviceSkinManager.getInstance().getDeviceModel())
				|| DeviceSkinManager.getInstance().matchesCodeL(
						DeviceSkinManager.getInstance().getDeviceModel())
				|| DeviceSkinManager.getInstance().matchesCodeM(
						DeviceSkinManager.getInstance().getDeviceModel())) {
			footerMiguLogo.setVisibility(View.GONE);
		} else {
			footerMiguLogo.setVisibility(View.GONE);
		}
		webView = (ExtendedWebView) rootView.findViewById(R.id.migu_webview);
		if (viewPager != null)
			webView.setViewPager(viewPager);
		// 类型6的栏目添加电台头布局
		if (columnType.equalsIgnoreCase("6")) {
			// The header is added here, before loadSongList sets the adapter.
			addBroadcastHeader();
		} else if (columnType.equalsIgnoreCase("migu_h5")) {// 网页形式的内容
			refreshListView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
		
		// Column number "28200001" or "00000000", or type "87", hides every footer logo and the
		// tip. Any other column shows three of the logos and the tip while the other two stay
		// hidden.
		if (StringUtils.equals((CharSequence) "28200001", (CharSequence) columnNo)
				|| StringUtils.equals((CharSequence) "87", (CharSequence) columnType)
				|| StringUtils.equals((CharSequence) "00000000", (CharSequence) columnNo)) {
			footerHimaLogo.setVisibility(View.GONE);
			footerKaolaLogo.setVisibility(View.GONE);
			footerQierLogo.setVisibility(View.GONE);
			footerQqyunLogo.setVisibility(View.GONE);
			footerQqLogo.setVisibility(View.GONE);
			footerTipText.setVisibility(View.GONE);
		}
		else{
			footerHimaLogo.setVisibility(View.VISIBLE);
			footerKaolaLogo.setVisibility(View.VISIBLE);
			footerQierLogo.setVisibility(View.VISIBLE);
			footerQqyunLogo.setVisibility(View.GONE);
			footerQqLogo.setVisibility(View.GONE);
			footerTipText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Public so it can be triggered from outside onCreateView; it only loads once an activity and
	 * the root view are available.
	 */
	public void loadData() {
		if (getActivity() != null) {
			activity = getActivity();
		}
		// When not attached, it falls back to the ViewPager's context if that is a
		// FragmentActivity. Without rootView or such a context it returns before clearing
		// needsInitialLoad, so a later call can retry.
		if (activity == null) {
			if (rootView == null || viewPager == null
					|| !(viewPager.getContext() instanceof FragmentActivity)) {
				return;
			} else {
				activity = (FragmentActivity) viewPager.getContext();
			}
		}

		if (!needsInitialLoad) {
			return;
		}
		// Cleared before the dispatch so a second call, from onCreateView or elsewhere, issues no
		// duplicate request.
		needsInitialLoad = false;
		String type = columnType;
		LogUtil.debug("devlog", "type = " + type);
		if ("1".equalsIgnoreCase(type)) {
			loadNewsList();
		} else if ("6".equalsIgnoreCase(type)) {
			loadSongList();
		} else if ("migu_h5".equalsIgnoreCase(type)) {
			loadWebPage(columnDesc);
		} else if ("4".equalsIgnoreCase(type)) {
			loadAlbumList();
		} else if ("41".equalsIgnoreCase(type)) {
			loadAlbumGrid();
		} else if ("7".equalsIgnoreCase(type)) {
			loadBroadcasts();
		} else if ("3".equalsIgnoreCase(type)) {
			loadHotBroadcasts();
		} else {
			loadCardList();
		}

	}
	
	/**
	 * 加载电台列表
	 */
	private void loadBroadcasts() {
		// The cast assumes the entry under cacheKey was written by this same type's callback; a
		// null result keeps the current empty list.
		ArrayList<ColumnSection> broadcastList = (ArrayList<ColumnSection>) ObjectFileCache
				.load(cacheKey);
		if (broadcastList != null) {
			broadcastItems = broadcastList;
		}
		broadcastAdapter = new HomeListAdapter(activity, broadcastItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(broadcastAdapter);
		// Offset 0 fetches the first page; with isRefreshing still true, broadcastCallback
		// replaces the cached items.
		httpClient.requestColumns(columnNo, columnType, 0, broadcastCallback);
	}
	/**
	 * 加载热点电台列表
	 */
	private void loadHotBroadcasts() {
		ArrayList<ColumnSection> broadcastList = (ArrayList<ColumnSection>) ObjectFileCache
				.load(cacheKey);
		if (broadcastList != null) {
			broadcastItems = broadcastList;
		}
		broadcastAdapter = new HomeListAdapter(activity, broadcastItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(broadcastAdapter);
		// Hot broadcasts ignore this fragment's columnNo and always query column "00000000" with
		// type "0"; the results are still cached under cacheKey.
		httpClient.requestColumns("00000000", "0", 0, broadcastCallback);
	}
	/**
	 * 创建电台的头布局
	 */
	private void addBroadcastHeader() {
		// Calls getActivity() directly, so the fragment must be attached; it runs from
		// onCreateView through initViews.
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.new_broadcast_head_layout, null);
		localTextView = (TextView) headerView
				.findViewById(R.id.broadcast_head_local);
		countryTextView = (TextView) headerView
				.findViewById(R.id.broadcast_head_country);
		provinceTextView = (TextView) headerView
				.findViewById(R.id.broadcast_head_province);
		netTextView = (TextView) headerView.findViewById(R.id.broadcast_head_net);
		hotMoreTextView = (TextView) headerView.findViewById(R.id.broadcast_head_hot_more);
		localTextView.setOnClickListener(this);
		countryTextView.setOnClickListener(this);
		provinceTextView.setOnClickListener(this);
		netTextView.setOnClickListener(this);
		hotMoreTextView.setOnClickListener(this);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.addHeaderView(headerView);
	}

	@SuppressLint("JavascriptInterface")
	private void loadWebPage(String url) {
		// JavaScript, DOM storage, zoom and wide viewport are enabled; LOAD_NO_CACHE makes each
		// load fetch from the network rather than the WebView cache.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		JsBridge bridge = new JsBridge(activity);
		jsBridge = bridge;
		// The origin is captured before loading so webViewClient can compare later navigations
		// with it; a null url leaves it null.
		webOrigin = url == null ? null : Uri.parse(url);
		// The bridge is exposed as "MusicApp" for the first page; webViewClient adds or removes it
		// on each later navigation.
		webView.addJavascriptInterface(bridge, "MusicApp");
		webView.setWebViewClient(webViewClient);
		webView.requestFocusFromTouch();
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		bridge.setWebView(webView);
	}

	/**
	 * Returns true and loads every navigated URL in the same view itself, adding the "MusicApp"
	 * bridge only when isWebOrigin accepts the target and removing it otherwise.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (jsBridge != null && isWebOrigin(url)) {
				view.addJavascriptInterface(jsBridge, "MusicApp");
			} else {
				view.removeJavascriptInterface("MusicApp");
			}
			view.loadUrl(url);
			return true;
		}
	};

	/** Whether the url is of the first page's origin (JsBridge.isSameOrigin). */
	private boolean isWebOrigin(String url) {
		// Delegates to JsBridge.isSameOrigin with the Uri saved by loadWebPage, which is null if
		// that method was given a null url.
		return JsBridge.isSameOrigin(webOrigin, url);
	}

	/**
	 * 加载新闻列表
	 */
	private void loadNewsList() {
		// Cached news is shown first; newsCallback then fills newsItems from musicCompresInfos.
		ArrayList<ColumnInfo> newsList = (ArrayList<ColumnInfo>) ObjectFileCache
				.load(cacheKey);
		if (newsList != null) {
			newsItems = newsList;
		}
		newsAdapter = new MusicItemAdapter(activity, newsItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(newsAdapter);
		httpClient.requestColumns(columnNo, columnType, 0, newsCallback);
	}

	/**
	 * 加载横幅列表
	 */
	private void loadCardList() {
		// Cached cards are shown first; cardCallback then fills cardItems from radioCompresInfos.
		ArrayList<ColumnInfo2> cardArrayList = (ArrayList<ColumnInfo2>) ObjectFileCache
				.load(cacheKey);
		if (cardArrayList != null) {
			cardItems = cardArrayList;
		}
		cardAdapter = new HomeItemAdapter(activity, cardItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(cardAdapter);
		httpClient.requestColumns(columnNo, columnType, 0, cardCallback);
	}

	/**
	 * 加载专辑列表
	 */
	private void loadAlbumList() {
		// Type "4" shows albumItems through a SongTagAdapter; type "41" uses the same list with a
		// CategoryAdapter.
		ArrayList<ColumnInfo3> albumArrayList = (ArrayList<ColumnInfo3>) ObjectFileCache
				.load(cacheKey);
		if (albumArrayList != null) {
			albumItems = albumArrayList;
		}
		albumListAdapter = new SongTagAdapter(activity, albumItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(albumListAdapter);
		httpClient.requestColumns(columnNo, columnType, 0, albumListCallback);
	}

	/**
	 * 加载专辑宫格
	 */
	private void loadAlbumGrid() {
		ArrayList<ColumnInfo3> albumArrayList = (ArrayList<ColumnInfo3>) ObjectFileCache
				.load(cacheKey);
		if (albumArrayList != null) {
			albumItems = albumArrayList;
		}
		albumGridAdapter = new CategoryAdapter(activity, albumItems);
		((SwipeMenuListView) refreshListView.getRefreshableView())
				.setAdapter(albumGridAdapter);
		httpClient.requestColumns(columnNo, columnType, 0, albumGridCallback);
	}

	/**
	 * 加载直播电台列表
	 */
	private void loadSongList() {
		// Cached stations are shown first. The adapter goes through refreshListView itself rather
		// than the inner SwipeMenuListView, and only pull-down is allowed because live-radio
		// results are never appended.
		ArrayList<LiveRadio> songArrayList = (ArrayList<LiveRadio>) ObjectFileCache
				.load(cacheKey);
		if (songArrayList != null) {
			songItems = songArrayList;
		}
		songAdapter = new BroadcastAdapter2(getActivity(), songItems,
				true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setAdapter(songAdapter);
		refreshListView.setOnItemClickListener(songClickListener);
		// Always requests from offset 0; songsCallback clears the list each time.
		httpClient.requestLiveRadios("", "", "", "", 2, 0, songsCallback);
	}

	/**
	 * Serves type "2" and unlisted types: onSuccess handles a good reply, onResult a reply the
	 * server rejected, onError a network failure.
	 */
	private VboxApiClient.ResponseCallback<ColumnResponse> cardCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(
				ResponseWrapper<ColumnResponse> responseWrapper) {
			if (isRefreshing) {
				cardItems.clear();
			}
			// Stays 0 if respQryBase is missing, which leaves only pull-down enabled.
			int totalCount = 0;
			if (responseWrapper != null && responseWrapper.respQryBase != null) {
				totalCount = responseWrapper.respQryBase.totalCount;
			}
			// If the item array is absent, the list view, adapter and cache are left as they were,
			// but the refresh still completes.
			if (responseWrapper != null && responseWrapper.respParam != null
					&& responseWrapper.respParam.columnResInfo != null
					&& responseWrapper.respParam.columnResInfo.radioCompresInfos != null) {
				// The footer is removed and then re-added so repeated responses leave a single
				// copy, and a new adapter is set afterwards over the whole list.
				cardItems.addAll(responseWrapper.respParam.columnResInfo.radioCompresInfos);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.removeFooterView(footerView);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.addFooterView(footerView);
				cardAdapter = new HomeItemAdapter(getActivity(), cardItems);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.setAdapter(cardAdapter);
				// The whole accumulated list is cached, so pages loaded by pull-up also appear
				// from the cache next time.
				ObjectFileCache.save(cacheKey, cardItems);
			}
			refreshListView.onRefreshComplete();
			// Example: totalCount 45 with 20 items sets BOTH, so a pull-up requests offset 20; at
			// 45 of 45 only pull-down remains.
			if (totalCount > cardItems.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onResult(
				ResponseWrapper<ColumnResponse> responseWrapper) {
			// Stops the spinner and allows only pull-down, then shows the server message unless
			// the code is "000028", which stays silent.
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (responseWrapper != null && responseWrapper.respBase != null
					&& responseWrapper.respBase.message != null) {
				if (!StringUtils.equals((CharSequence) responseWrapper.respBase.code, (CharSequence) "000028")) {
					ToastUtil.showToast(responseWrapper.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			// After a network failure only pull-down is allowed, so the next request starts again
			// from offset 0.
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	/**
	 * Same flow as cardCallback for type "1", reading musicCompresInfos into newsItems.
	 */
	private VboxApiClient.ResponseCallback<ColumnResponse> newsCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(
				ResponseWrapper<ColumnResponse> responseWrapper) {
			if (isRefreshing) {
				newsItems.clear();
			}
			int totalCount = 0;
			if (responseWrapper != null && responseWrapper.respQryBase != null) {
				totalCount = responseWrapper.respQryBase.totalCount;
			}
			if (responseWrapper != null && responseWrapper.respParam != null
					&& responseWrapper.respParam.columnResInfo != null
					&& responseWrapper.respParam.columnResInfo.musicCompresInfos != null) {
				newsItems
						.addAll(responseWrapper.respParam.columnResInfo.musicCompresInfos);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.removeFooterView(footerView);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.addFooterView(footerView);
				newsAdapter = new MusicItemAdapter(activity,
						newsItems);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.setAdapter(newsAdapter);
				ObjectFileCache.save(cacheKey, newsItems);
			}
			refreshListView.onRefreshComplete();
			if (totalCount > newsItems.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onResult(
				ResponseWrapper<ColumnResponse> responseWrapper) {
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (responseWrapper != null && responseWrapper.respBase != null
					&& responseWrapper.respBase.message != null) {
				if (!StringUtils.equals(
						(CharSequence) responseWrapper.respBase.code, (CharSequence) "000028")) {
					ToastUtil.showToast(responseWrapper.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	
	/**
	 * Unlike the card and news callbacks, it rebinds the adapter and writes the cache even when
	 * columnInfos is missing, and its onResult and onError leave the pull mode unchanged.
	 */
	private VboxApiClient.ResponseCallback<ColumnResponse> albumListCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> responseWrapper) {
			dismissDialog();
			if (isRefreshing) {
				albumItems.clear();
			}
			int totalCount = 0;
			if (responseWrapper != null && responseWrapper.respQryBase != null) {
				totalCount = responseWrapper.respQryBase.totalCount;
			}
			if (responseWrapper != null && responseWrapper.respParam != null
					&& responseWrapper.respParam.columnResInfo != null
					&& responseWrapper.respParam.columnResInfo.columnInfos != null) {
				albumItems.addAll(responseWrapper.respParam.columnResInfo.columnInfos);
			}
			if (totalCount > albumItems.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.removeFooterView(footerView);
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.addFooterView(footerView);
			albumListAdapter = new SongTagAdapter(activity,
					albumItems);
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.setAdapter(albumListAdapter);
			refreshListView.onRefreshComplete();
			// Saved after every success: a reply without columnInfos while isRefreshing is true
			// clears the list and caches it empty.
			ObjectFileCache.save(cacheKey, albumItems);
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> responseWrapper) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			if (responseWrapper != null && responseWrapper.respBase != null
					&& responseWrapper.respBase.message != null) {
				if (!StringUtils.equals(
						(CharSequence) responseWrapper.respBase.code, (CharSequence) "000028")) {
					ToastUtil.showToast(responseWrapper.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	/**
	 * Same flow as albumListCallback for type "41", binding a CategoryAdapter over the shared
	 * albumItems.
	 */
	private VboxApiClient.ResponseCallback<ColumnResponse> albumGridCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> responseWrapper) {
			dismissDialog();
			if (isRefreshing) {
				albumItems.clear();
			}
			int totalCount = 0;
			if (responseWrapper != null && responseWrapper.respQryBase != null) {
				totalCount = responseWrapper.respQryBase.totalCount;
			}
			if (responseWrapper != null && responseWrapper.respParam != null
					&& responseWrapper.respParam.columnResInfo != null
					&& responseWrapper.respParam.columnResInfo.columnInfos != null) {
				albumItems.addAll(responseWrapper.respParam.columnResInfo.columnInfos);
			}
			if (totalCount > albumItems.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.removeFooterView(footerView);
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.addFooterView(footerView);
			albumGridAdapter = new CategoryAdapter(activity,
					albumItems);
			((SwipeMenuListView) refreshListView.getRefreshableView())
					.setAdapter(albumGridAdapter);
			refreshListView.onRefreshComplete();
			ObjectFileCache.save(cacheKey, albumItems);
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> responseWrapper) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			if (responseWrapper != null && responseWrapper.respBase != null
					&& responseWrapper.respBase.message != null) {
				if (!StringUtils.equals(
						(CharSequence) responseWrapper.respBase.code, (CharSequence) "000028")) {
					ToastUtil.showToast(responseWrapper.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
	// 电台 & 热点电台的结果回调
	private VboxApiClient.ResponseCallback<ColumnResponse> broadcastCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> responseWrapper) {
			if (isRefreshing) {
				broadcastItems.clear();
			}
			int totalCount = 0;
			if (responseWrapper != null && responseWrapper.respQryBase != null) {
				totalCount = responseWrapper.respQryBase.totalCount;
			}
			if (responseWrapper != null && responseWrapper.respParam != null
					&& responseWrapper.respParam.columnResInfo != null) {
				// compresInfos takes precedence; homeCompresInfos is used only when compresInfos
				// is null, so the two are never merged.
				if (responseWrapper.respParam.columnResInfo.compresInfos != null) {
					broadcastItems
							.addAll(responseWrapper.respParam.columnResInfo.compresInfos);
				} else if (responseWrapper.respParam.columnResInfo.homeCompresInfos != null) {
					broadcastItems
							.addAll(responseWrapper.respParam.columnResInfo.homeCompresInfos);
				}
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.removeFooterView(footerView);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.addFooterView(footerView);
				broadcastAdapter = new HomeListAdapter(activity,
						broadcastItems);
				((SwipeMenuListView) refreshListView.getRefreshableView())
						.setAdapter(broadcastAdapter);
				// Types "7" and "3" each save under their own cacheKey, even though they share
				// this callback and list.
				ObjectFileCache.save(cacheKey, broadcastItems);
			}
			refreshListView.onRefreshComplete();
			if (totalCount > broadcastItems.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> responseWrapper) {
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (responseWrapper != null && responseWrapper.respBase != null
					&& responseWrapper.respBase.message != null) {
				if (!StringUtils.equals(
						(CharSequence) responseWrapper.respBase.code, (CharSequence) "000028")) {
					ToastUtil.showToast(responseWrapper.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	private AdapterView.OnItemClickListener songClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 点击headerView时不做处理
			int realPosition = position - 2;
			// The first two positions are treated as header rows and ignored, so position 2 maps
			// to songItems index 0.
			if (realPosition >= 0) {
				// Checks run in order: phone network, device connection, then device state; each
				// failed check shows its own toast and nothing plays.
				if (NetworkMonitor.getInstance().isNetworkConnected()) {
					if (CloudCommandManager.getInstance().isConnected()) {
						if (CloudCommandManager.getInstance().isPlayingMode) {
							ToastUtil.showToast(R.string.vbox_offline_sleep);
						} else if (CloudCommandManager.getInstance()
								.isWorkingState()) {
							ToastUtil
									.showToast(R.string.vbox_is_learning_forbiden);
						} else if (CloudCommandManager.getInstance()
								.isStandbyState()) {
							ToastUtil.showToast(getString(R.string.vbox_is_call));
						} else {
							LiveRadio item = songItems.get(realPosition);
							// The count argument is the list size capped at 20, so 30 stations
							// give 20 and 7 give 7; playIndex holds the clicked index as text.
							PlayList playList = new PlayList("",
									"", 5, totalCount,
									songItems.size() > 20 ? 20
											: songItems.size(), "");
							playList.playIndex = "" + realPosition;
							// 从点击位置开始循环取最多20个电台
							int temp = realPosition;
							// Adds up to 20 stations starting at the click, wrapping to index 0 at
							// the end and stopping early on returning to the start. With 5
							// stations and index 3 it adds 3, 4, 0, 1, 2; with 30 and index 25 it
							// adds 25 to 29, then 0 to 14.
							for (int i = 0; i < 20; i++) {
								PlayingListEntity playListEntity = new PlayingListEntity(
										songItems.get(temp));
								playList.addSong(playListEntity);
								temp++;
								if (songItems.size() == temp) {
									temp = 0;
								}
								if (temp == realPosition) {
									break;
								}
							}
							// Hands the list to the device and shows the will-play toast; no local
							// playback takes place here.
							CloudCommandManager.getInstance().playPlayList(playList, 1,
									getActivity());
							ToastUtil.showToast(R.string.vbox_will_play);
						}
					} else {
						ToastUtil.showToast(R.string.vbox_offline_forbiden);
					}
				} else
					ToastUtil.showToast(R.string.phone_net_unlinked);
			}
		}
	};
	/**
	 * On a successful wrapper the list is always replaced, never appended, and the totalCount
	 * field is updated for later clicks.
	 */
	VboxApiClient.ResponseCallback<LiveRadioInfosResponse> songsCallback = new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> responseWrapper) {
			dismissDialog();
			if (responseWrapper.isSuccess()) {

				songItems.clear();
				if (responseWrapper.respParam != null
						&& responseWrapper.respParam.liveRadioInfos != null) {
					songItems.addAll(responseWrapper.respParam.liveRadioInfos.items);
				}
				if (responseWrapper.respQryBase != null)
					totalCount = responseWrapper.respQryBase.totalCount;
				// songAdapter was built over this same songItems object, so notifyDataSetChanged
				// is enough once it exists; the null branch covers a reply arriving without it.
				if (songAdapter == null) {
					songAdapter = new BroadcastAdapter2(
							getActivity(), songItems , true);
					refreshListView.setAdapter(songAdapter);
				}
				songAdapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
				// The whole station list is cached, so loadSongList can show it before the next
				// reply.
				ObjectFileCache.save(cacheKey, songItems);

			}
		}

		@Override
		public void onResult(ResponseWrapper<LiveRadioInfosResponse> responseWrapper) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			// Unlike the column callbacks, every server message is shown here, with no code
			// filtered out.
			ToastUtil.showToast(responseWrapper.respBase.message);
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			ToastUtil.showToast(getString(R.string.request_net_error));
		}
	};
	
	// 下拉刷新，上拉加载更多
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Pull-down sets isRefreshing true and requests offset 0; pull-up sets it false and passes
		// the current item count as the offset, so 20 loaded news items request from 20.
		String type = columnType;
		if ("1".equalsIgnoreCase(type)) {
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, newsCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, newsItems.size(), newsCallback);
			}
		} else if ("2".equalsIgnoreCase(type)) {
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, cardCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, cardItems.size(), cardCallback);
			}
		} else if ("6".equalsIgnoreCase(type)) {
			// Type "6" responds only to pull-down and always reloads the full live-radio list.
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				httpClient.requestLiveRadios("", "", "", "", 2, 0, songsCallback);
			}
		} else if ("4".equalsIgnoreCase(type)) {
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, albumListCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, albumItems.size(),
						albumListCallback);
			}
		} else if ("41".equalsIgnoreCase(type)) {
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, albumGridCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, albumItems.size(),
						albumGridCallback);
			}
		} else if ("7".equalsIgnoreCase(type)) {
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, broadcastCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, broadcastItems.size(),
						broadcastCallback);
			}
		} else if ("3".equalsIgnoreCase(type)) {// 热点电台
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				// Uses the same fixed column and type as loadHotBroadcasts.
				httpClient.requestColumns("00000000", "0", 0, broadcastCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns("00000000", "0", broadcastItems.size(),
						broadcastCallback);
			}
		} else if (!"migu_h5".equalsIgnoreCase(type)) {
			// Any other type except "migu_h5" pages through cardCallback as type "2" does;
			// "migu_h5" has no list and no refresh handling.
			if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				isRefreshing = true;
				httpClient.requestColumns(columnNo, columnType, 0, cardCallback);
			} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				isRefreshing = false;
				httpClient.requestColumns(columnNo, columnType, cardItems.size(), cardCallback);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Only the five header views registered in addBroadcastHeader use this listener.
		switch (view.getId()) {
		case R.id.broadcast_head_local:
			// The local list needs a province from VboxPrefs; when it is empty, a toast says no
			// location was obtained and nothing opens.
			String localProvince = VboxPrefs.getInstance().getVboxAreaProvince();
			if (StringUtils.isNotEmpty(localProvince)) {
				Intent intentLocal = new Intent(getActivity(),BroadCastInfoActivity.class);
				intentLocal.putExtra("broadcast_key", localProvince);
				intentLocal.putExtra("broadcast_title", getActivity().getString(R.string.local_broadcast));
				startActivity(intentLocal);
			}else{
				ToastUtil.showToast("未获取到定位信息");
			}
			break;
		case R.id.broadcast_head_country:
			// Country and network entries open the same activity as the local one, with a fixed
			// key string instead of the province.
			Intent intentCountry = new Intent(getActivity(),BroadCastInfoActivity.class);
			intentCountry.putExtra("broadcast_key", "全国");
			intentCountry.putExtra("broadcast_title", getActivity().getString(R.string.National));
			startActivity(intentCountry);
			break;
		case R.id.broadcast_head_province:
			startActivity(new Intent(getActivity(),
					ProvinceBroadcastActivity.class));
			break;
		case R.id.broadcast_head_net:
			Intent intentNet = new Intent(getActivity(),BroadCastInfoActivity.class);
			intentNet.putExtra("broadcast_key", "网络");
			intentNet.putExtra("broadcast_title", getActivity().getString(R.string.net));
			startActivity(intentNet);
			break;
		case R.id.broadcast_head_hot_more:
			// 跳转热点电台
			startActivity(new Intent(getActivity(),BroadCastHotActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Footer views are assigned in initViews, which sets their visibility from columnNo and
	 * columnType.
	 */
	private ImageView footerHimaLogo;
	private ImageView footerKaolaLogo;
	private ImageView footerQierLogo;
	private ImageView footerQqyunLogo;
	private ImageView footerQqLogo;
	private TextView footerTipText;
	/**
	 * Builds the key from the columnNo field rather than the parameter; onCreateView assigns the
	 * field first, so column "123" gives "VBOX_FIND_CACHE123".
	 */
	private void setCacheKey(String columnNo) {
		cacheKey = "VBOX_FIND_CACHE" + this.columnNo;
	}

}
