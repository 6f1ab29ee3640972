/*
 * Shows the songs of one radio station, fetched page by page from the server, and lets the user
 * subscribe to the station and send songs to the connected speaker. start or startWithFlags pack
 * the station fields into the intent; onCreate reads them, builds the pinned and in-list header
 * rows, wires listeners and requests the first page at offset 0. One shared responseCallback
 * serves every page request: it appends to the songs list the adapter also displays and refreshes
 * counts, subscription state, title and cover. It turns off paging once totalCount is reached.
 * Item clicks and play-all hand work to CloudCommandManager after network, connection and state
 * checks.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.PageQuery;
import com.iflytek.vbox.embedded.network.http.entity.request.ModelRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompetitiveRadioSongListActivity extends BaseSongListActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private RadioSongAdapter adapter;
    private VboxApiClient songListApi;
    private String radioName = "";
    private String radioType = "";
    private String radioNo = "";
    private String radioPic = "";
    /**
     * Holds the radio_type extra, which loadData parses as JSON into requestParams; that parsed
     * request is reused for every page, sort reload and play list.
     */
    private String requestJson = "";

    private PageQuery.SortOrder sortOrder = PageQuery.SortOrder.DESC;


    /**
     * The same list object is handed to the adapter, so appending or clearing here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<RadioResource> songs = new ArrayList<RadioResource>();
    private TextView playAllText;
    private TextView songCountText;
    private TextView sortText;
    private View topView;

    /**
     * Server-reported total, kept across pages; it keeps its previous value when a success
     * response lacks respQryBase.
     */
    private int totalCount = 0;
    private ModelRequest requestParams;
    /**
     * Chooses the operation onRightClick sends: true sends cancel (2), false sends subscribe (1).
     */
    private boolean subscribed = false;
    private TextView headerSongCount;
    private TextView headerSort;
    private TextView headerPlayAll;
    private View headerView;
    /**
     * Cleared once a response supplies a cover URL, so later pages do not reload the background.
     */
    private boolean fetchCover = true;

    /**
     * Passing -1 means no extra intent flags are added.
     */
    public static void start(Context context, String radioType, String radioName, String radioNo, String radioPic) {
        startWithFlags(context, radioType, radioName, radioNo, radioPic, -1);
    }


    public static void startWithFlags(Context context, String radioType, String radioName, String radioNo, String radioPic, int flags) {
        Intent intent = new Intent(context, CompetitiveRadioSongListActivity.class);
        intent.putExtra("radio_type", radioType);
        intent.putExtra("radio_name", radioName);
        intent.putExtra("radio_no", radioNo);
        intent.putExtra("radio_pic", radioPic);

        if (-1 != flags) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    
    /**
     * super.onCreate must run first because it creates the list view, view stub and action bar
     * used below. The extras are read before loadData because the title and cover come from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        initHeaderViews();
        initListeners();
        loadData();
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        radioType = intent.getStringExtra("radio_type");
        radioName = intent.getStringExtra("radio_name");
        radioNo = intent.getStringExtra("radio_no");
        radioPic = intent.getStringExtra("radio_pic");
    }

    private void initHeaderViews() {
        // The subscribe button gets its icon and content description here but starts hidden.
        setRightIcon(R.drawable.player_unsubscribe_click);
        setRightDescription("电台订阅");
        hideRightButton();

        // The same header layout is inflated twice. One copy goes into the stub as topView, a bar
        // pinned above the list that the scroll listener shows and hides. The other is added below
        // as a list header row that scrolls with the content. Each change to one copy is mirrored
        // on the other so they look alike.
        viewStub.setLayoutResource(R.layout.header_radio_song_list_activity);
        viewStub.inflate();

        topView = findViewById(R.id.top_view);
        playAllText = (TextView) topView.findViewById(R.id.tv_play_all);
        songCountText = (TextView) topView.findViewById(R.id.tv_song_number);
        sortText = (TextView) topView.findViewById(R.id.tv_sort);
        topView.setVisibility(View.GONE);

        // header view
        headerView = this.getLayoutInflater().inflate(R.layout.header_radio_song_list_activity, null);
        headerSongCount = (TextView) headerView.findViewById(R.id.tv_song_number);
        headerSort = (TextView) headerView.findViewById(R.id.tv_sort);
        headerPlayAll = (TextView) headerView.findViewById(R.id.tv_play_all);

        // Sort and play-all are hidden in both copies, leaving the song count as the visible
        // label, and both count labels get the same left padding.
        sortText.setVisibility(View.GONE);
        headerSort.setVisibility(View.GONE);
        playAllText.setVisibility(View.GONE);
        headerPlayAll.setVisibility(View.GONE);

        songCountText.setPadding(org.b.b.b.a_2.a(15f), 0, 0, 0);
        headerSongCount.setPadding(org.b.b.b.a_2.a(15f), 0, 0, 0);

        ((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(headerView);

        listView.setOnRefreshListener(this);
        ((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);
    }

    /**
     * Toggles both copies of the sort and play-all controls together. The callbacks enable them
     * after any server reply and disable them only on a network error with nothing loaded.
     */
    private void setHeaderEnabled(boolean enabled) {
        sortText.setEnabled(enabled);
        headerSort.setEnabled(enabled);
        playAllText.setEnabled(enabled);
        headerPlayAll.setEnabled(enabled);
    }

    /**
     * Registers this activity for both copies of each control, so onClick handles each pair by its
     * shared id.
     */
    private void initListeners() {
        playAllText.setOnClickListener(this);
        headerPlayAll.setOnClickListener(this);
        sortText.setOnClickListener(this);
        headerSort.setOnClickListener(this);

        ((SwipeMenuListView) listView.getRefreshableView()).setOnScrollListener(
                new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        // The pinned bar switches only at two first-visible positions: it
                        // disappears when row 1 is first visible and appears when row 2 is. Any
                        // other position leaves its state as it is.
                        if (firstVisibleItem == 1 && topView.getVisibility() == View.VISIBLE)
                            topView.setVisibility(View.GONE);
                        else if (firstVisibleItem == 2 && topView.getVisibility() == View.GONE)
                            topView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Shows the loading dialog, sets the title and cover from the extras, binds the adapter to
     * songs, then requests the first page at offset 0. The dialog is dismissed by whichever
     * callback method answers.
     */
    private void loadData() {
        showLoadingDialog(0);
        updateTitle(radioName);
        loadCover();
        adapter = new RadioSongAdapter(this, songs);
        listView.setAdapter(adapter);

        songListApi = new VboxApiClient();
        // Source is set to 2 and keyword cleared only when parsing yields an object; the result is
        // passed on to the request either way.
        requestJson = getIntent().getExtras().getString("radio_type");
        requestParams = JsonUtils.fromJson(requestJson, ModelRequest.class);
        if (requestParams != null) {
            requestParams.source = "2";
            requestParams.keyword = "";
        }

        songListApi.requestModel(requestParams, 0, responseCallback);
    }

    /**
     * Skips empty URLs so the background keeps its current image; onSuccess calls this again once
     * a cover URL arrives.
     */
    private void loadCover() {
        if (!StringUtils.isEmpty(radioPic))
        {
            ImageLoader.display(backgroundImage, Uri.parse(radioPic));
        }
    }

    /**
     * Only the pull-from-end gesture loads more. The offset is the number of songs already held,
     * so with 20 loaded the next request starts at 20.
     */
    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            songListApi.requestModel(requestParams, songs.size(), responseCallback);
        }
    }

    /**
     * Shared by the first load, paging and both sort reloads. Every method sets the adapter's
     * no-Wi-Fi flag, stops the refresh spinner and dismisses the dialog opened by the caller.
     */
    private VboxApiClient.ResponseCallback<RadioResInfosResponse> responseCallback = new VboxApiClient.ResponseCallback<RadioResInfosResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<RadioResInfosResponse> response) {
            adapter.setNoWifi(false);
            setHeaderEnabled(true);

            dismissDialog();

            // If respQryBase is missing, the previous total is kept and both count labels are
            // still rewritten with it.
            if (response != null && response.respQryBase != null)
                totalCount = response.respQryBase.totalCount;

            songCountText.setText(getString(R.string.recom_radio_list_count_total, totalCount));
            headerSongCount.setText(getString(R.string.recom_radio_list_count_total, totalCount));

            if (response != null && response.respParam != null && response.respParam.result != null && response.respParam.result.radioResInfos != null) {
                // A blank radioType is filled from the first song's radioNo, so onRightClick has a
                // resource number to subscribe with.
                if (StringUtils.isBlank(radioType) && !response.respParam.result.radioResInfos.isEmpty()) {
                    radioType = response.respParam.result.radioResInfos.get(0).radioNo;
                }
                // An isCollect of 1 marks the station as subscribed. The right icon and
                // description are reset to match on every page.
                if ("1".equalsIgnoreCase(response.respParam.result.isCollect))
                {
                    subscribed = true;
                    setRightIcon(R.drawable.player_subscribe_normal);
                    setRightDescription("取消订阅");
                }
                else
                {
                    subscribed = false;
                    setRightIcon(R.drawable.player_unsubscribe_normal);
                    setRightDescription("电台订阅");
                }
                songs.addAll(response.respParam.result.radioResInfos);
                // The cover and title fallback runs only while no cover URL is known and
                // fetchCover is set. When the extras already carried a cover, the title is never
                // filled from the response. The server's radioPic goes through getPrimaryUrl
                // before use.
                if (!StringUtils.isNotEmpty(radioPic) && fetchCover) {
                    if (StringUtils.isNotEmpty(response.respParam.result.radioPic)) {
                        fetchCover = false;
                        radioPic = com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(response.respParam.result.radioPic);
                    }
                    if (StringUtils.isBlank(radioName)) {
                        radioName = response.respParam.result.radioResInfos.get(0).radioName;
                        updateTitle(radioName);
                    }
                    loadCover();
                }
            }

            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

            // Stops paging once everything is loaded: with totalCount 45 and 45 songs held, the
            // mode becomes DISABLED and pull-from-end no longer fires. A total of 0 disables it on
            // the first reply.
            if (totalCount <= songs.size()) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

        // Shows the reply's respBase message without touching songs, counts or subscription state.
        @Override
        public void onResult(ResponseWrapper<RadioResInfosResponse> response) {
            adapter.setNoWifi(false);
            setHeaderEnabled(true);

            ToastUtil.showToast(response.respBase.message);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

            dismissDialog();
        }

        @Override
        public void onError(VolleyError error) {
            // Marks the adapter as offline. The header controls are disabled only when no songs
            // are loaded, so a failed later page leaves the existing list usable.
            adapter.setNoWifi(true);

            if (songs.isEmpty())
                setHeaderEnabled(false);

            ToastUtil.showToast(getString(R.string.request_net_error));

            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

            dismissDialog();

        }
    };

    /**
     * Turns a tapped row into a play list of up to 20 loaded songs, starting at the tapped one,
     * and sends it to the speaker. It first checks the phone's network, the speaker connection,
     * and that the speaker is not in playing mode, working or standby state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position includes the list's header rows
        int songIndex = position - 3;

        if (songs.isEmpty() || (songIndex >= songs.size()) || songIndex < 0) {
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }

        if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            } else {
                try {
                    // The count argument is capped at 20, the most songs the loop below can add.
                    com.iflytek.vbox.embedded.player.songlist.PlayList playList = new com.iflytek.vbox.embedded.player.songlist.PlayList(radioNo,
                            requestParams.listId,
                            8,
                            totalCount,
                            songs.size() > 20 ? 20 : songs.size(),
                            "");

                    playList.textSearchParams.queryJson = JsonUtils.toJson(requestParams);
                    playList.playIndex = songIndex + "";

                    // queue up to 20 songs starting at the clicked one, wrapping around
                    int index = songIndex;
                    // With 5 songs tapped at index 3, it adds 3 and 4, wraps to 0, 1 and 2, and
                    // stops when index returns to 3: five songs in all. With 30 songs tapped at
                    // 25, it adds 25 to 29 and 0 to 14, stopping after 20.
                    for (int i = 0; i < 20; i++) {
                        playList.addSong(new com.iflytek.vbox.embedded.player.model.PlayingListEntity(songs.get(index), 2));
                        index++;

                        if (songs.size() == index)
                            index = 0;

                        if (index == songIndex)
                            break;
                    }

                    // The will-play toast after this block is shown whether or not this call or
                    // the list building threw.
                    CloudCommandManager.getInstance().playPlayList(playList, 1, this);
                } catch (Exception e) {
                    // failures are ignored
                }

                ToastUtil.showToast(getString(R.string.vbox_will_play));
            }

        } else {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        }
    }

    /**
     * Maps sortOrder to the string playAll puts on the song-list entity; anything other than ASC
     * becomes desc.
     */
    private String sortParam() {
        String param;
        switch (sortOrder) {
            case DESC:
                param = "desc";
                break;
            case ASC:
                param = "asc";
                break;
            default:
                param = "desc";
                break;
        }

        return param;
    }

    /**
     * Does nothing until radioType is known, either from the extras or filled in by onSuccess.
     */
    @Override
    protected void onRightClick() {
        if (!StringUtils.isBlank(radioType)) {
            if(subscribed)
            {
                requestSubscribe(radioType, "2");
            }
            else
            {
                requestSubscribe(radioType, "1");
            }
        }
    }

    /**
     * Sends the collect request for resourceNo under the station name. Button state changes only
     * when the reply code is 000000; otherwise the server message is shown. Every callback closes
     * the loading dialog opened here.
     */
    private void requestSubscribe(final String resourceNo, final String opType) {
        showLoadingDialog(0);

        songListApi.requestCollect(opType, resourceNo, VboxApiClient.modeTwoC,
                radioName,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

                    @Override
                    public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                        // subscribe ok
                        if ("000000".equalsIgnoreCase(response.respBase.code)) {
                            // The statistics map records the station name, radioType and the
                            // operation, and is reported only after a successful code.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("resourceName", radioName);
                            map.put("resourceNo", radioType);
                            map.put("resourceType", "1");

                            // opType, not the subscribed field, decides the new state, so the
                            // result matches the request that was actually sent.
                            if ("1".equalsIgnoreCase(opType)) {
                                ToastUtil.showToast(getString(R.string.radio_subscibe_ok));
                                subscribed = true;
                                setRightIcon(R.drawable.player_subscribe_click);
                                map.put("optype", "1");
                                setRightDescription("取消订阅");
                            } else if ("2".equalsIgnoreCase(opType)) {
                                ToastUtil.showToast(getString(R.string.radio_subscibe_cancel));
                                subscribed = false;
                                setRightIcon(R.drawable.player_unsubscribe_click);
                                map.put("optype", "2");
                                setRightDescription("电台订阅");
                            }
                            StatsReporter.getInstance().reportCollection(map, CompetitiveRadioSongListActivity.this);
                        } else {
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

    /**
     * super handles the action-bar buttons first. Both copies of play-all and of sort share ids,
     * so one case covers each pair.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_play_all:
                playAll();
                break;
            case R.id.tv_sort:
                toggleSort();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the speaker to play the whole station through a song-list entity of type 4 carrying
     * totalCount and the current sort string, rather than sending the loaded songs. It refuses
     * when nothing is loaded, the phone is offline, the speaker is not connected, or the speaker
     * is in playing mode, working or standby state.
     */
    private void playAll() {
        if (songs.isEmpty()) {
            ToastUtil.showToast(getResources().getString(R.string.songlist_is_empty));
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }

        if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            } else {
                com.iflytek.vbox.embedded.player.model.SongListEntity songListEntity;
                // For these device models the entity gets radioType in both the number and the
                // name slot; every other model gets radioName as the name.
                if (DeviceSkinManager.getInstance().isDeviceModelK()
                        || DeviceSkinManager.getInstance().isDeviceModelJ()
                        || DeviceSkinManager.getInstance().isDeviceModelH()
                        || DeviceSkinManager.getInstance().isDeviceModelP()
                        || DeviceSkinManager.getInstance().isDeviceModelE()
                        || DeviceSkinManager.getInstance().isDeviceModelF()
                        || DeviceSkinManager.getInstance().isDeviceModelG()
                        || DeviceSkinManager.getInstance().isDeviceModelO()
                        || DeviceSkinManager.getInstance().isDeviceModelB()) {
                    songListEntity = new com.iflytek.vbox.embedded.player.model.SongListEntity(radioType,
                            //no
                            radioType,
                            //name
                            4,
                            totalCount,
                            "");
                } else {
                    songListEntity = new com.iflytek.vbox.embedded.player.model.SongListEntity(radioType, radioName, 4, totalCount, "");
                }
                songListEntity.sortOrder = sortParam();

                CloudCommandManager.getInstance().playSongListEntity(songListEntity, this);
                ToastUtil.showToast(getString(R.string.vbox_will_play));
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.vbox_offline_forbiden));
        }
    }

    /**
     * Switching the sort needs a known speaker version. Its digits, read as one integer, must be
     * at least 220164; otherwise a toast is shown and the order stays as it is.
     */
    private void toggleSort() {
        String version = VboxPrefs.getInstance().getVboxVersion();
        if (TextUtils.isEmpty(version)) {
            ToastUtil.showToast(R.string.no_qry_vbox_version);
            return;
        }
        int rd = Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(version));
        if (rd < 220164) {
            ToastUtil.showToast(R.string.vbox_version_low);
            return;
        }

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

    /**
     * Reloads from the start in ascending order: the list is cleared, the pinned bar hidden, and
     * the first page requested at offset 0 with the same requestParams, so responseCallback
     * refills songs.
     */
    private void sortAscending() {
        Drawable drawable = getResources().getDrawable(R.drawable.radio_song_list_down_arrow);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        headerSort.setCompoundDrawables(drawable, null, null, null);
        sortText.setCompoundDrawables(drawable, null, null, null);

        sortOrder = PageQuery.SortOrder.ASC;
        showLoadingDialog(0);
        songs.clear();
        topView.setVisibility(View.GONE);
        adapter.setLoaded(true);
        adapter.notifyDataSetChanged();
        songListApi.requestModel(requestParams, 0, responseCallback);
    }

    /**
     * Mirror of sortAscending, with the up-arrow icon and DESC order.
     */
    private void sortDescending() {
        Drawable drawable = getResources().getDrawable(R.drawable.radio_song_list_up_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        headerSort.setCompoundDrawables(drawable, null, null, null);
        sortText.setCompoundDrawables(drawable, null, null, null);

        sortOrder = PageQuery.SortOrder.DESC;
        showLoadingDialog(0);
        songs.clear();
        topView.setVisibility(View.GONE);
        adapter.setLoaded(true);
        adapter.notifyDataSetChanged();
        songListApi.requestModel(requestParams, 0, responseCallback);
    }
}
