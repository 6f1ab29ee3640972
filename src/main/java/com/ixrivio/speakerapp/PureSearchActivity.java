/*
 * Lets the user search for songs and either add a tapped result to a playlist or return it as an
 * alarm ring song. Typing runs an associate lookup (searchByKeyword, handleAssociateResult,
 * mergeLists) that fills the suggestion list. Submitting a query, or tapping a history or
 * suggestion row, calls searchSongs. Its raw result string goes through handler22 to the
 * SongSearcher callback, which reports parsed songs to voiceListener. Pulling from the end calls
 * loadMoreSongs with the qareccontent token saved by the last search; pageIndex, pageSize,
 * totalPages and isLoadingMore, shared across these methods, decide whether rows replace or extend
 * resultSongs. showState picks which of the history, suggestion or result panels is visible.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.log.Logger;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.QaRecParams;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.voice.SongSearcher;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SearchResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerSong;
import com.iflytek.vbox.embedded.network.http.entity.response.SongDetailResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.AssociateAdapter;
import com.ixrivio.adapter.SearchHistoryAdapter;
import com.ixrivio.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the clear, cancel and clear-history views, its own
 * refresh listener for the pull list, and its own delete listener for history rows.
 */
public class PureSearchActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SearchHistoryAdapter.OnDeleteListener {

    /**
     * Names the three panels that showState can show: the search history for empty input, the
     * search results, and the associate suggestions.
     */
    enum ShowState {
        emptySHow, resultSHow, assSHow
    }

    private static final Logger log = Logger.getLogger("QASearch");

    private EditText searchEditText;
    private LinearLayout emptyLayout;
    private LinearLayout noWifiLayout;

    private TextUnderstander textUnderstander;
    private String lastQuery;
    private SongSearcher voiceHelper;
    /**
     * Backing list handed to SearchResultAdapter; a fresh search clears it and a load-more appends
     * to it, so click positions index into it directly.
     */
    private List<SongInfo2> resultSongs = new ArrayList<SongInfo2>();
    private PullToRefreshListView resultListView;
    private ListView emptyListView;
    private ListView associateListView;
    private View tagView;
    /**
     * After initViews or refreshHistory finds stored history, this refers to the same list object
     * as savedSearchHistory and backs historyAdapter.
     */
    public List<String> searchHistory = new ArrayList<String>();
    public List<String> savedSearchHistory = new ArrayList<String>();
    /**
     * Set to the clicked list position minus one before use as an index into resultSongs.
     */
    private int selectedPosition = 0;
    private View historyFooterView = null;
    private TextView clearHistoryText = null;

    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private AssociateAdapter associateAdapter;
    private ImageView clearButton;

    private VboxApiClient apiClient;

    /**
     * One-based page number; searchSongs resets it to 1 and loadMoreSongs increments it before
     * each request.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with load-more requests; searchSongs overwrites it with the response's
     * numeric "size", or with 0, in which case voiceListener uses the first page's row count.
     */
    private int pageSize = 30;
    /**
     * Token read from the first search's "qareccontent"; load-more runs only while it is non-null.
     */
    private String nextQaRecContent = null;
    /**
     * True while a load-more is in progress, so result and error callbacks append to or keep the
     * current list instead of replacing it.
     */
    private boolean isLoadingMore = false;
    private String lastSearchText = null;

    private TextView cancelButton;
    private List<SingerSong> associateItems = new ArrayList<SingerSong>();
    /**
     * Set just before the code itself calls setText, so the watcher skips exactly one associate
     * lookup and then clears the flag.
     */
    private boolean suppressNextTextChange = false;
    /**
     * 是否用于选择闹铃歌曲。
     */
    private boolean pickingForAlarm;
    /**
     * Target playlist from the "add_to_playlistNo" extra; result clicks need it unless
     * pickingForAlarm is set.
     */
    private PlaylistInfo playlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the activity expects to be started with at
        // least one extra.
        playlist = (PlaylistInfo) getIntent().getExtras().getSerializable("add_to_playlistNo");
        pickingForAlarm = getIntent().getBooleanExtra("alarm_ring_song", false);
        // With neither a playlist nor alarm mode there is nothing to do with a chosen song, so the
        // activity is finished.
        if (playlist == null && !pickingForAlarm) {
            finish();
        }
        setContentView(R.layout.pure_search_activity_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.song_list_empty);
        noWifiLayout = (LinearLayout) findViewById(R.id.song_list_nowifi);
        apiClient = new VboxApiClient();
        initViews();
        // Starts on the history panel; showState(emptySHow) also loads stored history through
        // refreshHistory.
        showState(ShowState.emptySHow);
        voiceHelper = new SongSearcher();
        // Parsed results from the helper's callback reach voiceListener, which fills the result
        // list.
        voiceHelper.setListener(voiceListener);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
    }

    /**
     * Created on the activity's thread, so the message cases run on the UI thread even when the
     * understander calls back elsewhere. Case 0 passes a raw result string to the SongSearcher
     * callback, building a new helper first if it or its callback is missing. Case 3 keeps a
     * PlayList and plays it unless its first song has an empty uri.
     */
    private Handler handler22 = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    if (voiceHelper == null || voiceHelper.getCallback() == null) {
                        voiceHelper = new SongSearcher();
                        voiceHelper.setListener(voiceListener);
                        voiceHelper.getCallback().onResult(null, (String) msg.obj);
                    } else {
                        voiceHelper.getCallback().onResult(null, (String) msg.obj);
                    }
                    break;
                case 3:
                    pendingSongList = (PlayList) msg.obj;
                    if (StringUtils.isEmpty((CharSequence) pendingSongList.songs.get(0).uri)) {
                        showLoadingDialog(123);
                    } else {
                        CloudCommandManager.getInstance().playPlayList(pendingSongList, 1, PureSearchActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    PlayList pendingSongList = null;

    /**
     * Associate lookup for the text typed so far; it sends the same request shape as searchSongs
     * but adds "type=associa", and errors are ignored, so the current panel stays on failure.
     */
    private void searchByKeyword(String associateStr) {
        SearchParams searchParams = new SearchParams();
        searchParams.setSearchContent(associateStr);
        searchParams.setPlayResLevel(ChatApplication.channelId);

        String version;
        // Example: getQqVip() returns "1" and isAllowedRegion() is false, giving "4.2"; any other
        // combination gives "4.0".
        if (StringUtils.equals((CharSequence) "1", (CharSequence) VboxPrefs.getInstance().getQqVip())
                && !DeviceSkinManager.getInstance().isAllowedRegion()) {
            version = "4.2";
        } else {
            version = "4.0";
        }
        Request2 request = new Request2(searchParams, version);
        String requestString = JsonUtils.toJson(request);

        log.debug("First_songsearch:    " + requestString);

        // A new understander replaces the field on each call, so later cancel() and
        // isUnderstanding() checks act on the latest request.
        textUnderstander = TextUnderstander.createTextUnderstander(this, null);
        textUnderstander.setParameter("params", null);
        textUnderstander.setParameter("domain", "iat");
        textUnderstander.setParameter("params", "doit=" + "songsearch");
        textUnderstander.setParameter("params", "type=associa");
        textUnderstander.understandText(requestString, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                // Results are parsed and shown directly in this callback, without going through
                // handler22.
                handleAssociateResult(understanderResult.getResultString());
            }

            @Override
            public void onError(SpeechError speechError) {
            }
        });

    }

    /**
     * Parses two JSON layers: the outer SongDetailResponse, then its respParam.transContent string
     * as a SearchResult2 that holds singer and song lists.
     */
    private void handleAssociateResult(String result) {
        SongDetailResponse response = JsonUtils.fromJson(result, SongDetailResponse.class);
        SearchResult2 searchResult2 = JsonUtils.fromJson(response.respParam.transContent,
                SearchResult2.class);
        mergeLists(searchResult2.singerInfos, searchResult2.songInfos);
        showState(ShowState.assSHow);
        associateAdapter.notifyDataSetChanged();
    }

    // Interleaves both lists, then appends the remainder of the longer one
    private void mergeLists(List<SingerSong> singerSongs, List<SingerSong> songs) {
        associateItems.clear();
        if (singerSongs == null && songs != null) {
            associateItems.addAll(songs);
            return;
        } else if (songs == null && singerSongs != null) {
            associateItems.addAll(singerSongs);
            return;
        } else if (singerSongs == null || songs == null) {
            return;
        }
        int size1 = singerSongs.size();
        int size2 = songs.size();
        int length = size1 > size2 ? size2 : size1;
        for (int i = 0; i < length; i++) {
            associateItems.add(singerSongs.get(i));
            associateItems.add(songs.get(i));

        }
        if (size1 > length) {
            for (int i = length; i < size1; i++) {
                associateItems.add(singerSongs.get(i));
            }
        } else if (size2 > length) {
            for (int i = length; i < size2; i++) {
                associateItems.add(songs.get(i));
            }
        }
    }

    private SongSearcher.SearchListener voiceListener = new SongSearcher.SearchListener() {
        @Override
        public void onResults(List<SongInfo2> list, String nextPageParams, String qareccontent,
                              String sqccontent) {
            String songName = "";
            // A fresh search replaces the previous rows, while a load-more appends the new page
            // after them.
            if (!isLoadingMore) {
                resultSongs.clear();
            }
            for (SongInfo2 songInfo : list) {
                songName += songInfo.resId + "|";
            }
            for (SongInfo2 songInfo : list) {
                resultSongs.add(songInfo);
            }
            // Fallback for a non-numeric "size": for example a first page of 25 rows sets pageSize
            // to 25 for later load-more requests.
            if (!isLoadingMore && pageSize == 0) {
                pageSize = resultSongs.size();
            }
            resultAdapter.setItems(resultSongs);
            emptyLayout.setVisibility(View.GONE);
            showState(ShowState.resultSHow);
            dismissDialog();
            resultListView.onRefreshComplete();
            // Pull-from-end stays enabled only when more pages exist. Example: totalPages 3 and
            // pageIndex 2 keep BOTH; pageIndex 3, or a totalPages of 0, leaves only
            // pull-from-start.
            if (isLoadingMore) {
                if (totalPages == pageIndex || totalPages == 0) {
                    resultListView.setMode(Mode.PULL_FROM_START);
                } else {
                    resultListView.setMode(Mode.BOTH);
                }
            } else {
                // A fresh search offers load-more only when it returned more than 10 rows; 8 rows
                // leave pull-to-refresh only.
                if (resultSongs.size() > 10) {
                    resultListView.setMode(Mode.BOTH);
                } else {
                    resultListView.setMode(Mode.PULL_FROM_START);
                }
            }
        }

        // On a fresh search the rows are cleared and the empty layout replaces every other panel;
        // during load-more the rows already shown are kept.
        @Override
        public void onError(String errorMessage) {
            dismissDialog();
            if (!isLoadingMore) {
                resultSongs.clear();
            }
            resultAdapter.setItems(resultSongs);
            resultListView.onRefreshComplete();
            resultListView.setMode(Mode.PULL_FROM_START);
            if (!isLoadingMore) {
                emptyLayout.setVisibility(View.VISIBLE);
                noWifiLayout.setVisibility(View.GONE);
                emptyListView.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                associateListView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Starts a new query from page 1. Any pending understander request is cancelled, paging state
     * is reset, and non-empty queries are added to the stored history. query must be non-null
     * because equals is called on it.
     */
    private void searchSongs(String query) {
        if (textUnderstander != null) {
            textUnderstander.cancel();
        }
        isLoadingMore = false;
        pageIndex = 1;
        totalPages = 0;
        lastQuery = query;
        if (StringUtils.isNotEmpty((CharSequence) query))
            VboxPrefs.getInstance().addAssociateHistory((String) query);
        if (!query.equals(lastSearchText)) {
            lastSearchText = query;
        }

        SearchParams searchParams = new SearchParams();
        searchParams.setSearchContent(query);
        searchParams.setPlayResLevel(ChatApplication.channelId);
        String version;
        if (StringUtils.equals((CharSequence) "1", (CharSequence) VboxPrefs.getInstance().getQqVip())
                && !DeviceSkinManager.getInstance().isAllowedRegion()) {
            version = "4.2";
        } else {
            version = "4.0";
        }
        Request2 request = new Request2(searchParams, version);
        String requestString = JsonUtils.toJson(request);
        log.debug("First_songsearch:    " + requestString);

        textUnderstander = TextUnderstander.createTextUnderstander(this, null);
        textUnderstander.setParameter("params", null);
        textUnderstander.setParameter("domain", "iat");
        textUnderstander.setParameter("params", "doit=" + "songsearch");
        textUnderstander.understandText(requestString, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                // The raw string goes to handler22 case 0 for parsing and display; the fields
                // below are then read from the same string for paging.
                handler22.sendMessage(handler22.obtainMessage(0, understanderResult.getResultString()));
                log.debug("First_songsearch_resulet:    " + understanderResult.getResultString());
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(understanderResult.getResultString());
                    String resParam = jsonobject.getString("respparam");
                    jsonobject = new JSONObject(resParam);
                    // Reads respparam.qareccontent as the load-more token, and respparam.size as
                    // the page size. Example: size "20" sets pageSize 20; a non-numeric size sets
                    // 0, so voiceListener uses the row count instead.
                    nextQaRecContent = jsonobject.getString("qareccontent");
                    if (StringUtils.isNumeric(jsonobject.getString("size"))) {
                        pageSize = Integer.parseInt(jsonobject.getString("size"));
                    } else {
                        pageSize = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                log.debug("First_songsearch_resulet:    " + speechError.getErrorCode() + "---"
                        + speechError.getErrorDescription());
                String errorMsg;
                // The three listed codes map to the network-error message; 10003 and every other
                // code map to the no-song message.
                switch (speechError.getErrorCode()) {
                    case 10114:
                    case 10001:
                    case 10002:
                        errorMsg = getString(R.string.request_net_error);
                        break;
                    case 10003:
                        errorMsg = getString(R.string.msc_no_song);
                        break;
                    default:
                        errorMsg = getString(R.string.msc_no_song);
                        break;
                }
                dismissDialog();
                resultListView.onRefreshComplete();
                ToastUtil.showToast(errorMsg);
                resultListView.setMode(Mode.PULL_FROM_START);
                // Only a fresh search switches panels: a network error shows the no-wifi layout
                // and any other error shows the empty layout, and the list and suggestion views
                // are hidden.
                if (!isLoadingMore) {
                    if (errorMsg.equals(getString(R.string.request_net_error))) {
                        noWifiLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        noWifiLayout.setVisibility(View.GONE);
                    }
                    emptyListView.setVisibility(View.GONE);
                    resultListView.setVisibility(View.GONE);
                    associateListView.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Page count from "respqrybase.pagetotal" in load-more responses; searchSongs resets it to 0,
     * which voiceListener treats as no further pages.
     */
    private int totalPages = 0;

    /**
     * Requests the next page using the token from the last search. pageIndex is incremented first,
     * so after page 1 the request asks for page 2 with the current pageSize.
     */
    private void loadMoreSongs(String qaRecContent) {

        isLoadingMore = true;
        pageIndex = pageIndex + 1;
        QaRecParams qaRecParams = new QaRecParams();
        qaRecParams.setQaRecContent(qaRecContent);
        qaRecParams.setPlayResLevel(ChatApplication.channelId);
        String version;
        if (StringUtils.equals((CharSequence) "1", (CharSequence) VboxPrefs.getInstance().getQqVip())
                && !DeviceSkinManager.getInstance().isAllowedRegion()) {
            version = "4.2";
        } else {
            version = "4.0";
        }
        Request2 request = new Request2(qaRecParams, version, pageSize, pageIndex);

        String requestString = JsonUtils.toJson(request);
        log.debug("songsearchbyqarec:    " + requestString);

        textUnderstander = TextUnderstander.createTextUnderstander(this, null);
        textUnderstander.setParameter("domain", "iat");
        textUnderstander.setParameter("params", "doit=" + "songsearchbyqarec");
        textUnderstander.understandText(requestString, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult understanderResult) {
                handler22.sendMessage(handler22.obtainMessage(0, understanderResult.getResultString()));
                log.debug("songsearchbyqarec_result:    " + understanderResult.getResultString());
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(understanderResult.getResultString());
                    String resParam = jsonobject.getString("respqrybase");
                    jsonobject = new JSONObject(resParam);
                    // Only the page total is read here; rows arrive through handler22 and
                    // voiceListener like those of a first search.
                    totalPages = jsonobject.getInt("pagetotal");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                log.debug("songsearchbyqarec_result:    " + speechError.getErrorCode() + "---"
                        + speechError.getErrorDescription());
                String errorMsg;
                switch (speechError.getErrorCode()) {
                    case 10114:
                    case 10001:
                    case 10002:
                        errorMsg = getString(R.string.request_net_error);
                        break;
                    case 10003:
                        errorMsg = getString(R.string.msc_no_song);
                        break;
                    default:
                        errorMsg = getString(R.string.msc_no_song);
                        break;
                }
                // Unlike the searchSongs error path, no toast is shown here; the refresh spinner
                // stops and pull-from-end is turned off.
                dismissDialog();
                resultListView.onRefreshComplete();
                resultListView.setMode(Mode.PULL_FROM_START);
                if (!isLoadingMore) {
                    if (errorMsg.equals(getString(R.string.request_net_error))) {
                        noWifiLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        noWifiLayout.setVisibility(View.GONE);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyListView.setVisibility(View.GONE);
                    resultListView.setVisibility(View.GONE);
                    associateListView.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Alarm mode returns the chosen song to the caller as a PlayingListEntity and finishes;
     * otherwise the song's resId is added to the target playlist.
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            selectedPosition = i - 1;
            if (pickingForAlarm) {
                Intent data = new Intent();
                data.putExtra("alarm_ring_song", new PlayingListEntity(resultSongs.get(selectedPosition)));
                setResult(RESULT_OK, data);
                finish();
            } else {
                collectPlaylist(playlist.no, resultSongs.get(selectedPosition).resId);
            }
        }
    };

    /**
     * Connects views to listeners and adapters. The history list and its clear footer are attached
     * only when stored history exists; refreshHistory attaches them later if history appears.
     */
    private void initViews() {

        searchEditText = (EditText) findViewById(R.id.search_et_id);
        searchEditText.addTextChangedListener(searchTextWatcher);
        clearButton = (ImageView) findViewById(R.id.clear_edtext_id);
        tagView = findViewById(R.id.tag_tv);
        clearButton.setOnClickListener(this);

        resultListView = (PullToRefreshListView) findViewById(R.id.list_view);
        resultListView.setOnRefreshListener(this);

        emptyListView = (ListView) findViewById(R.id.list_view_empty);
        associateListView = (ListView) findViewById(R.id.listview_associate);
        associateAdapter = new AssociateAdapter(this, associateItems, "");

        associateListView.setAdapter(associateAdapter);
        associateListView.setOnItemClickListener(associateItemClickListener);

        historyFooterView = LayoutInflater.from(this).inflate(R.layout.auto_text_item, null);
        clearHistoryText = (TextView) historyFooterView.findViewById(R.id.text1);
        clearHistoryText.setOnClickListener(this);
        savedSearchHistory = VboxPrefs.getInstance().getAssociateHistory();
        if (savedSearchHistory != null && savedSearchHistory.size() > 0) {
            clearHistoryText.setText(getString(R.string.empty_al));
            searchHistory = savedSearchHistory;
            historyAdapter = new SearchHistoryAdapter(this, searchHistory, this);
            emptyListView.addFooterView(historyFooterView);
            emptyListView.setAdapter(historyAdapter);
        }
        resultAdapter = new SearchResultAdapter(this, resultSongs);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(resultItemClickListener);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

                // IME_NULL covers the hardware enter key as well as the keyboard's search action;
                // both are consumed by returning true even when the network check only shows a
                // toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String query = searchEditText.getText().toString();
                    if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                        ToastUtil.showToast(getString(R.string.request_net_error));
                    } else {
                        if (query != null) {
                            showLoadingDialog(1);
                            searchSongs(query);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        cancelButton = (TextView) findViewById(R.id.cancel_search);
        cancelButton.setOnClickListener(this);
        emptyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {
                showLoadingDialog(1);
                // The flag is set before setText so the watcher does not start an associate lookup
                // for the history text; the search is started just before the text is set.
                suppressNextTextChange = true;
                searchSongs(searchHistory.get(i));
                searchEditText.setText(searchHistory.get(i));
                searchEditText.setSelection(searchHistory.get(i).length());
            }
        });
    }

    /**
     * Non-empty text relabels the cancel button as search and, unless suppressed, starts an
     * associate lookup after cancelling a pending one. Empty text restores the cancel label,
     * cancels pending work, clears suggestions and returns to the history panel. onClick reads
     * this label to choose between finishing and searching.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        CharSequence s;

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            s = cs;
            if (StringUtils.isNotEmpty((CharSequence) s)) {
                cancelButton.setText(getString(R.string.search));
                if (!suppressNextTextChange) {
                    if (textUnderstander != null
                            && textUnderstander.isUnderstanding()) {
                        textUnderstander.cancel();
                    }
                    searchByKeyword(s.toString());
                } else {
                    suppressNextTextChange = false;
                }
            } else {
                cancelButton.setText(getString(R.string.cancel));
                if (textUnderstander != null) {
                    if (textUnderstander.isUnderstanding()) {
                        textUnderstander.cancel();
                    }
                }
                associateItems.clear();
                showState(ShowState.emptySHow);
                associateAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Builds the query from the tapped suggestion: singer, a fixed separator character and song
     * when a song is present, otherwise the singer alone. The flag keeps the following setText
     * from starting another lookup.
     */
    AdapterView.OnItemClickListener associateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showLoadingDialog(1);
            suppressNextTextChange = true;
            SingerSong singer = associateItems.get(position);
            String songName;
            if (StringUtils.isNotEmpty((CharSequence) singer.song)) {
                songName = (new StringBuffer()).append(singer.singer).append("\u7684").append(singer.song).toString();
            } else {
                songName = singer.singer;
            }
            searchEditText.setText(songName);
            searchSongs(songName);
        }
    };

    /**
     * Reloads history from VboxPrefs. If no adapter exists yet, it creates one and attaches the
     * footer; when the list is empty it hides both the footer and the list.
     */
    private void refreshHistory() {
        savedSearchHistory = VboxPrefs.getInstance().getAssociateHistory();
        searchHistory.clear();
        if (savedSearchHistory != null) {
            searchHistory = savedSearchHistory;
            if (historyAdapter != null) {
                historyAdapter.setItems(searchHistory);
            } else {
                historyAdapter = new SearchHistoryAdapter(this, searchHistory, this);
                emptyListView.addFooterView(historyFooterView);
                emptyListView.setAdapter(historyAdapter);
            }
            if (savedSearchHistory.size() == 0) {
                historyFooterView.setVisibility(View.GONE);
                emptyListView.setVisibility(View.GONE);
            } else {
                historyFooterView.setVisibility(View.VISIBLE);
                emptyListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                // Clears every stored entry, then refreshHistory hides the now-empty list.
                VboxPrefs.getInstance().clearAssociateHistory();
                refreshHistory();
                break;
            case R.id.clear_edtext_id:
                if (searchEditText != null) {
                    // Emptying the text makes the watcher switch back to the history panel and the
                    // cancel label.
                    searchEditText.setText("");
                }
                showSoftInput();
                break;
            case R.id.cancel_search:
                // The button's label, set by the text watcher, decides the action: the cancel
                // label finishes the activity, and the search label runs the typed query if the
                // network is up.
                if (cancelButton.getText().toString().equalsIgnoreCase(getString(R.string.cancel))) {
                    finish();
                } else {
                    String query = searchEditText.getText().toString();
                    if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                        ToastUtil.showToast(getString(R.string.request_net_error));
                    } else {
                        if (query != null) {
                            showLoadingDialog(1);
                            pageIndex = 1;
                            searchSongs(query);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void release() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so FlowerCollector sees each resume matched by a pause.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Each case sets all six panel views, so nothing from the previous state stays visible; the
     * tag view is shown only with the history panel.
     */
    private void showState(ShowState state) {
        switch (state) {
            case emptySHow:
                refreshHistory();
                emptyListView.setVisibility(View.VISIBLE);
                noWifiLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
                associateListView.setVisibility(View.GONE);
                release();
                break;
            case resultSHow:
                emptyListView.setVisibility(View.GONE);
                noWifiLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
                associateListView.setVisibility(View.GONE);
                break;
            case assSHow:
                associateListView.setVisibility(View.VISIBLE);
                emptyListView.setVisibility(View.GONE);
                noWifiLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                release();
                break;
            default:
                break;
        }
    }

    /**
     * Removes one history entry and reloads the list so the adapter matches the stored history.
     */
    @Override
    public void onDelete(String song_str) {
        VboxPrefs.getInstance().removeAssociateHistory(song_str);
        refreshHistory();
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Pull-from-start repeats the last query, or the typed text when no query has run yet, and
        // resets pageIndex to 1; pull-from-end loads the next page only when a token exists.
        if (resultListView.getCurrentMode() == Mode.PULL_FROM_START) {
            if (lastQuery != null) {
                searchSongs(lastQuery);
            } else {
                String query = searchEditText.getText().toString();
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.request_net_error));
                } else {
                    if (query != null) {
                        showLoadingDialog(1);
                        searchSongs(query);
                    }
                }
            }
            pageIndex = 1;
        } else if (resultListView.getCurrentMode() == Mode.PULL_FROM_END) {
            if (nextQaRecContent != null) {
                loadMoreSongs(nextQaRecContent);
            }
        }
    }

    /**
     * Asks the server to add musicNo to playlist listNo. onSuccess shows a toast only when the
     * wrapper reports success, onResult shows a different fixed toast, and a Volley error shows
     * the network-error string.
     */
    private void collectPlaylist(String listNo, String musicNo) {
        apiClient.requestUserPlaylistResOper("1", listNo, musicNo, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                if (response.isSuccess()) {
                    ToastUtil.showToast("收藏到歌单成功");
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                ToastUtil.showToast("收藏到歌单失败");
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(getString(R.string.request_net_error));
            }
        });
    }
}
