/*
 * Shows one online song list in a pull-to-refresh list and lets the user play it on the speaker,
 * collect or un-collect it, or open it in bulk edit. The id comes from the launching intent, and
 * the first page is requested with offset 0. Each later page is requested when the user pulls from
 * the end, using the number of songs already held as the offset. Every page goes through
 * songListCallback, which appends to songs, updates the count, the title, the cover and the
 * collect icon, and turns paging off once all songs are loaded. Taps on rows or on the play
 * buttons check network and device state before sending a play command.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Intent;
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
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SonglistBulkActivity;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, refresh, item-click and row-menu listener, so one instance handles every
 * control on the screen.
 */
public class PushSongListActivity extends BaseSongListActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SongListAdapter.OnMenuClickListener {

    private SongListAdapter2 songAdapter;

    /**
     * Set from the intent extra "song_list_no". It is sent with every list, play and collect
     * request.
     */
    private String songListNo = "";
    private String songListTitle = "";
    /**
     * Type string taken from each list response and passed on to play commands and to bulk edit.
     */
    private String songListType = "";
    /**
     * Stays empty until a response carries pictures. While it is empty, each response may still
     * update the title and cover.
     */
    private String coverUrl = "";

    /**
     * Grows by one page per successful response and is cleared when a response has no list body.
     * The adapter is built on this same list, so changes show after notifyDataSetChanged.
     */
    private List<SongInfo> songs = new ArrayList<SongInfo>();
    /**
     * Rebuilt from songs each time bulk edit is opened.
     */
    private List<SongEntity> selectedSongs = new ArrayList<SongEntity>();
    /**
     * Server-reported total across all pages. When it is reached, pull-to-load is disabled.
     */
    private int totalCount = 0;
    /**
     * Mirrors the server's collect flag and decides whether the right button collects ("1") or
     * un-collects ("2").
     */
    private boolean collected = false;

    // fixed header
    private View topView;
    /**
     * Controls in the fixed header above the list. The ones below are the same controls inside the
     * scrolling list header, and the two sets are kept in step.
     */
    private TextView playAllText;
    private TextView songCountText;
    private TextView manageText;

    // listview header
    private View headerView;
    private TextView headerPlayAllText;
    private TextView headerSongCountText;
    private TextView headerManageText;

    private VboxApiClient songListApi;

    private SongMenu songMenuDialog;
    /**
     * Cleared only once a response supplies pictures, so cover and title are taken from that
     * response.
     */
    private boolean firstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews creates the header views that initListView attaches listeners
        // to, and setupListView then installs the adapter and sends the first request.
        readIntentExtras();
        initViews();
        initListView();
        setupListView();
    }

    private void readIntentExtras() {
        songListNo = getIntent().getStringExtra("song_list_no");
    }

    private void initViews() {
        // Starts in the not-collected state until the first response reports the real flag.
        setRightIcon(R.drawable.player_unlike_click);
        setRightDescription("歌单收藏");

        // The same header layout is inflated twice: once into the view stub as a fixed bar, and
        // once below as a list header that scrolls away.
        viewStub.setLayoutResource(R.layout.header_network_song_list_activity);
        viewStub.inflate();

        topView = findViewById(R.id.top_view);
        playAllText = (TextView) topView.findViewById(R.id.tv_play_all);
        songCountText = (TextView) topView.findViewById(R.id.tv_song_number);
        manageText = (TextView) topView.findViewById(R.id.tv_manage);
        // Hidden at first, since the list header is showing. The scroll listener swaps them.
        topView.setVisibility(View.GONE);

        // Added before the adapter is set in setupListView.
        headerView = getLayoutInflater().inflate(R.layout.header_network_song_list_activity, null);
        headerPlayAllText = (TextView) headerView.findViewById(R.id.tv_play_all);
        headerSongCountText = (TextView) headerView.findViewById(R.id.tv_song_number);
        headerManageText = (TextView) headerView.findViewById(R.id.tv_manage);
        ((SwipeMenuListView)listView.getRefreshableView()).addHeaderView(headerView);

        songMenuDialog = new SongMenu(this);
    }

    /**
     * Turns both copies of play-all and manage on or off together. Only the error callback
     * disables them, and only when no songs are loaded yet.
     */
    private void setHeaderButtonsEnabled(boolean enabled) {
        playAllText.setEnabled(enabled);
        headerPlayAllText.setEnabled(enabled);
        manageText.setEnabled(enabled);
        headerManageText.setEnabled(enabled);
    }

    private void initListView() {
        playAllText.setOnClickListener(this);
        manageText.setOnClickListener(this);

        headerPlayAllText.setOnClickListener(this);
        headerManageText.setOnClickListener(this);

        // Pull-to-refresh callbacks go to onRefresh, which only acts on pulls from the end.
        listView.setOnRefreshListener(this);
        ((SwipeMenuListView)listView.getRefreshableView()).setOnItemClickListener(this);

        ((SwipeMenuListView)listView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the fixed header once the list header has scrolled away
                if (firstVisibleItem == 1 && topView.getVisibility() == View.VISIBLE) {
                    topView.setVisibility(View.GONE);
                } else if (firstVisibleItem == 2 && topView.getVisibility() == View.GONE) {
                    topView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupListView() {
        // The dialog opened here is dismissed by whichever songListCallback method runs.
        showLoadingDialog(0);
        songListApi = new VboxApiClient();
        songAdapter = new SongListAdapter2(this, songs);
        songAdapter.setOnShowWindowListener(this);
        ((SwipeMenuListView)listView.getRefreshableView()).setAdapter(songAdapter);

        listView.setOnRefreshListener(this);
        ((SwipeMenuListView)listView.getRefreshableView()).setOnItemClickListener(this);
        // Offset 0 requests the first page. Later pages pass songs.size() from onRefresh.
        songListApi.requestPlaylistInfo(songListNo, 0, songListCallback);
    }

    /**
     * Does nothing while coverUrl is empty.
     */
    private void loadCoverImage() {
        if (!com.iflytek.utils.string.StringUtils.isEmpty(coverUrl)) {
            ImageLoader.display(backgroundImage, Uri.parse(coverUrl));
        }
    }

    /**
     * Shared by the first request and every page load, so each branch must end the refresh and
     * dismiss the loading dialog.
     */
    private VboxApiClient.ResponseCallback<PlaylistInfoResponse> songListCallback = new VboxApiClient.ResponseCallback<PlaylistInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<PlaylistInfoResponse> response) {
            songAdapter.setNoWifi(false);
            setHeaderButtonsEnabled(true);
            dismissDialog();
            // A response with a list body appends songs. Anything else falls through to the branch
            // that clears the list.
            if (null != response && null != response.respParam.playlistInfo && null != response.respParam.playlistInfo.playlistRes) {
                List<SongInfo> playlistSongs = response.respParam.playlistInfo.playlistRes.songs;
                songListType = response.respParam.playlistInfo.type;
                if (response.respQryBase != null) {
                    totalCount = response.respQryBase.totalCount;
                    // Both copies of the count label show the server total, not the number loaded
                    // so far.
                    headerSongCountText.setText(getString(R.string.songlist_count_total, totalCount));
                    songCountText.setText(getString(R.string.songlist_count_total, totalCount));
                }

                // Only the string "1", in any case, means collected. Any other value, including
                // null, shows the not-collected state.
                if ("1".equalsIgnoreCase(response.respParam.playlistInfo.isCollect)) {
                    collected = true;
                    setRightIcon(R.drawable.player_like_click);
                    setRightDescription("取消收藏");
                } else {
                    collected = false;
                    setRightIcon(R.drawable.player_unlike_click);
                    setRightDescription("歌单收藏");
                }

                if (null != playlistSongs) {
                    songs.addAll(playlistSongs);
                }
                // Runs for each response until a non-empty pics value is seen. From then on
                // coverUrl is set and this block is skipped.
                if (!com.iflytek.utils.string.StringUtils.isNotEmpty(coverUrl) && firstPage) {
                    PlaylistInfo playlistInfo = response.respParam.playlistInfo;
                    if (com.iflytek.utils.string.StringUtils.isNotEmpty(playlistInfo.pics)) {
                        firstPage = false;
                        // Only the primary URL from the pics field is used for the background.
                        coverUrl = com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(playlistInfo.pics);
                    }

                    if (com.iflytek.utils.string.StringUtils.isNotEmpty(playlistInfo.name)) {
                        songListTitle = playlistInfo.name;
                        updateTitle(songListTitle);
                    }
                    loadCoverImage();
                }

                songAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Example: with a total of 45 and pages of 20, 20 and 5, songs reaches 45 after
                // the third page and pull-to-load is switched off.
                if (totalCount <= songs.size()) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (response != null && response.respParam.playlistInfo != null) {
                    songListType = response.respParam.playlistInfo.type;
                }
                // A response without a list body empties what was shown, but still takes the type
                // if one came back.
                songs.clear();
                songAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onResult(ResponseWrapper<PlaylistInfoResponse> response) {
            // Shows the server's message and ends the refresh without touching the loaded songs.
            ToastUtil.showToast(response.respBase.message);
            songAdapter.setNoWifi(false);
            setHeaderButtonsEnabled(true);
            songAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();
        }

        @Override
        public void onError(VolleyError error) {
            // Switches the adapter to its no-network state. The header buttons stay usable if
            // songs are already loaded.
            songAdapter.setNoWifi(true);
            if (songs.isEmpty()) {
                setHeaderButtonsEnabled(false);
            }
            ToastUtil.showToast(getString(R.string.request_net_error));
            songAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Only pulls from the end load more. Other pull modes leave the list unchanged.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            songListApi.requestPlaylistInfo(songListNo, songs.size(), songListCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // offset for the list's header views
        int index = position - 3;
        if (index < songs.size() && index >= 0) {
            // Checks run in order: phone network, device link, then three device states that each
            // block playback with their own message.
            if (NetworkMonitor.getInstance().isNetworkConnected()) {
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        // Passes the loaded count capped at 20, matching the number of songs the
                        // loop adds when that many are loaded.
                        PlayList playList = new PlayList(songListNo, songListTitle, 1, totalCount, songs.size() > 20 ? 20 : songs.size(), songListType);
                        playList.playIndex = "" + index;
                        // queue up to 20 songs starting at the tapped one, wrapping around the list
                        for(int i = 0, count = index; i < 20; ++i) {
                            playList.addSong(new PlayingListEntity(songs.get(count++ )));
                            if (songs.size() == count) {
                                count = 0;
                            }
                            if (count == index) {
                                break;
                            }
                        }
                        // The tapped song is marked by playIndex, which is set as a string.
                        CloudCommandManager.getInstance().playPlayList(playList, 1, PushSongListActivity.this);
                        ToastUtil.showToast(getString(R.string.vbox_will_play));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                }
            } else {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            }
        }
    }

    @Override
    protected void onRightClick() {
        // With no list id, the right button does nothing.
        if (!com.iflytek.utils.string.StringUtils.isBlank(songListNo)) {
            if (collected) {
                requestCollect(songListNo, "2");
            } else {
                requestCollect(songListNo, "1");
            }
        }
    }

    /**
     * opType "1" collects and "2" un-collects. The local flag and icon change only after the
     * server confirms.
     */
    private void requestCollect(final String songListNo, final String opType) {
        showLoadingDialog(0);
        songListApi.requestPlaylistOper(songListNo, opType, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                // Only this exact response code counts as success. Other codes just show the
                // server message.
                if ("000000".equalsIgnoreCase(response.respBase.code)) {
                    // Statistics entry for the collect action. The optype key is added only when
                    // opType is "1" or "2".
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("resourceName", songListTitle);
                    hashMap.put("resourceNo", PushSongListActivity.this.songListNo);
                    hashMap.put("resourceType", "3");
                    if ("1".equalsIgnoreCase(opType)) {
                        ToastUtil.showToast(R.string.collect_song_success);
                        collected = true;
                        setRightIcon(R.drawable.player_like_click);
                        hashMap.put("optype", "1");
                        setRightDescription("取消收藏");
                    } else if ("2".equalsIgnoreCase(opType)) {
                        ToastUtil.showToast(R.string.cancel_song_collect);
                        collected = false;
                        setRightIcon(R.drawable.player_unlike_click);
                        hashMap.put("optype", "2");
                        setRightDescription("歌单收藏");
                    }

                    StatsReporter.getInstance().reportCollection(hashMap, PushSongListActivity.this);
                } else {
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                // The button state is left unchanged here, so the icon still shows the last
                // confirmed state.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_play_all:
                playAll();
                break;
            case R.id.tv_manage:
                openBulkEdit();
                break;
            default:
                break;
        }
    }

    private void playAll() {
        // Sends the list id and total to the speaker rather than the loaded songs, so the device
        // side handles all pages. It still needs at least one loaded song.
        if (!songs.isEmpty()) {
            if (NetworkMonitor.getInstance().isNetworkConnected()) {
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        SongListEntity songListEntity = new SongListEntity(songListNo, songListTitle, 1, totalCount, songListType);
                        CloudCommandManager.getInstance().playSongListEntity(songListEntity, PushSongListActivity.this);
                        ToastUtil.showToast(getString(R.string.vbox_will_play));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.vbox_offline_forbiden));
                }
            } else {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.songlist_is_empty));
        }
    }

    private void openBulkEdit() {
        // Only songs loaded so far are passed, not the full server total.
        selectedSongs.clear();
        for (SongInfo song : songs) {
            selectedSongs.add(new PlayingListEntity(song));
        }

        Intent intent = new Intent(this, SonglistBulkActivity.class);

        Bundle bundle = new Bundle();
        // Sent as a Serializable, which relies on the runtime type of selectedSongs, an ArrayList.
        bundle.putSerializable("songlist_bulk_list", (Serializable) selectedSongs);
        bundle.putString("songlist_title", songListTitle);
        bundle.putString("songlist_No", songListNo);
        bundle.putString("songlist_type", songListType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMenuClick(int position) {
        // Uses the position exactly as the adapter reports it, without the header offset that
        // onItemClick subtracts.
        songMenuDialog.show(contentView, songs.get(position));
    }
}
