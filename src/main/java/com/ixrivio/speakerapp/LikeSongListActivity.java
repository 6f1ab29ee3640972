/*
 * Shows the songs of one playlist passed in the launching intent. Rows can be deleted by swiping,
 * and play commands for the whole list or for a clicked song go out through CloudCommandManager.
 * Songs live in the songs field, which is handed to RecentMusicAdapter; every load path changes it
 * and then calls notifyDataSetChanged. A playlist whose type is "-2" is fetched from the device
 * with requestRecentList and arrives in playerStateListener. Any other playlist is paged from
 * VboxApiClient by offset into songPageCallback. onResume resets the offset and reloads, and
 * onPause unregisters the command listener.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.RecentMusicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own button-click, row-click, pull-to-refresh and adapter-menu listener; initAdapter
 * and bindListeners connect these callbacks.
 */
public class LikeSongListActivity extends BaseEnterTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, RecentMusicAdapter.OnMenuClickListener {
    private View contentView;
    private TextView playAllButton;
    private TextView controlButton;
    private PullToRefreshListView songListView;
    private RecentMusicAdapter songAdapter;
    private PlaylistInfo songListDetail;
    /**
     * Backing list given to songAdapter. Both load paths clear and refill it, and addSong keeps it
     * free of repeated resId values.
     */
    private List<SongInfo> songs = new ArrayList<>();
    /**
     * Total reported by the server for the paged path. It is compared with songs.size() to decide
     * whether pull-up paging stays on, and it is passed as the total when a PlayList is built.
     */
    private int totalCount;
    /**
     * Offset of the page being requested. Zero means a fresh load that clears songs in
     * songPageCallback; a pull from the end sets it to the number of songs already held.
     */
    private int pageOffset = 0;
    private RelativeLayout noSongLayout;
    private DeletePopWindow deleteDialog;
    /**
     * Song picked from the swipe menu, kept until the delete request answers so that the same
     * object can be removed from the adapter.
     */
    private SongInfo pendingDeleteSong;
    private VboxApiClient songListApi;
    private SongMenu songItemMenu;

    /**
     * Stores the playlist as a Serializable extra under the key onCreate reads back. A null
     * activity or a null playlist starts nothing.
     */
    public static void launch(Activity context, PlaylistInfo playlistEntity) {
        if (context == null || playlistEntity == null) {
            return;
        }
        Intent intent = new Intent(context, LikeSongListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MySonglistDetail_entity", playlistEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songListApi = new VboxApiClient();
        songListDetail = (PlaylistInfo) getIntent().getExtras().get("MySonglistDetail_entity");
        if (songListDetail == null) {
            finish();
        }
        // initViews must run before initAdapter, because the adapter is set on the songListView
        // that initViews looks up.
        initViews();
        initAdapter();
        addContentView(contentView);
        setTitleText(getString(R.string.like_song));
        bindListeners();
    }

    private void initViews() {
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_like_song_list,null);
        playAllButton = (TextView) contentView.findViewById(R.id.songlist_detail_playall);
        controlButton = (TextView) contentView.findViewById(R.id.songlist_detail_control);
        noSongLayout = (RelativeLayout) contentView.findViewById(R.id.no_songlist_layout);
        songListView = (PullToRefreshListView) contentView.findViewById(R.id.songlist_detail_listview);
        songItemMenu = new SongMenu(this);
        hideSearchButton();
    }

    private void initAdapter() {
        songAdapter = new RecentMusicAdapter(this, songs);
        songAdapter.setOnMenuClickListener(this);
        songListView.setAdapter(songAdapter);
        setupSwipeMenu();
    }

    private void bindListeners() {
        playAllButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        songListView.setOnRefreshListener(this);
        songListView.setOnItemClickListener(this);
    }

    /**
     * Starts a fresh load. The "-2" list is asked of the device over the cloud command channel and
     * answered in playerStateListener; any other list loads the page at pageOffset from the
     * server.
     */
    private void refreshSongs() {
        showLoadingDialog(0);
        if (songListDetail.type.equals("-2")) {
            // The device must be connected and must not be in playing mode; each failing check
            // shows its toast and calls finish().
            if (!CloudCommandManager.getInstance().isConnected()) {
                ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                finish();
            }
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                finish();
            }
            CloudCommandManager.getInstance().requestRecentList(1);
            CloudCommandManager.getInstance().addCommandListener(playerStateListener);
            // The device list arrives whole, so only pull-down refresh is offered, and clearing
            // the menu creator removes the swipe-to-delete item for it.
            songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            songListView.getRefreshableView().setMenuCreator(null);
        } else {
            loadPage(pageOffset);
        }
    }
    /**
     * Gives each row one red delete item 73 dp wide. Tapping it opens a confirmation for that
     * position instead of deleting at once.
     */
    private void setupSwipeMenu() {
        // 删除项
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(LikeSongListActivity.this);
                item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,0x00)));
                item.setWidth(DisplayUtils.dpToPx(LikeSongListActivity.this, 73.0F));
                item.setTitle(R.string.swipe_menu_list_delete);
                item.setTitleColor(LikeSongListActivity.this.getResources().getColor(R.color.white));
                item.setTitleSize(15);
                menu.addMenuItem(item);
            }
        };
        songListView.getRefreshableView().setMenuCreator(creator);
        songListView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                showDeleteDialog(position);
                return false;
            }
        });
    }

    /**
     * Remembers the tapped song, then shows a DeletePopWindow at the bottom of the main view.
     * Confirming sends the delete for this playlist's no and the song's resId, and shows a
     * progress dialog while the request runs.
     */
    protected void showDeleteDialog(int index) {
        pendingDeleteSong = (SongInfo) songAdapter.getItem(index);

        deleteDialog = new DeletePopWindow(this, getString(R.string.delete_song), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteSong(songListDetail.no, pendingDeleteSong.resId);
                showDialogWithMessage(1,getString(R.string.deleting));
            }
        });
        deleteDialog.showAtLocation((View) contentView.findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    // 删除收藏歌曲
    private void deleteSong(String listId, String audioId) {
        // Every callback dismisses the progress dialog. The song is removed locally, and the popup
        // closed, only when onSuccess reports success. onResult shows the server's message and
        // onError a network-error toast.
        songListApi.requestUserPlaylistResOper(VboxApiClient.modeTwoB, listId, audioId,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                if (response.isSuccess()) {
                    if (pendingDeleteSong != null) {
                        songAdapter.removeSong(pendingDeleteSong);
                        songAdapter.notifyDataSetChanged();
                    }
                    if (deleteDialog != null)
                        deleteDialog.dismiss();
                    // Once the last song is gone, this shows the empty layout and disables both
                    // buttons.
                    updateEmptyState();
                    ToastUtil.showToast(R.string.delete_success);
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                ToastUtil.showToast(response.respBase.message);
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.request_net_error));

            }

        });
    }

    /**
     * Keeps the empty layout and the two buttons in step with songs. An empty list shows
     * noSongLayout and disables play-all and control; otherwise the list is made visible again
     * after loadPage hid it, and both buttons are enabled.
     */
    private void updateEmptyState() {
        if (songs.isEmpty()) {
            noSongLayout.setVisibility(View.VISIBLE);
            playAllButton.setEnabled(false);
            controlButton.setEnabled(false);
        } else {
            songListView.setVisibility(View.VISIBLE);
            noSongLayout.setVisibility(View.GONE);
            playAllButton.setEnabled(true);
            controlButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.songlist_detail_playall:
                playAll();
                break;
            case R.id.songlist_detail_control:
                openControlActivity();
                break;
        }
    }

    private void openControlActivity() {
        SelfBuiltlaylistDetailControlActivity.start(this, songs, songListDetail);
    }

    private void playAll() {
        // With no songs the user is warned and no play request is sent.
        if (songs.size() == 0) {
            ToastUtil.showToast(R.string.no_song);
            return;
        }

        // Checks run in a fixed order: phone network, device connection, then the device's playing
        // mode, working state and standby state. Each failure stops with its own toast.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                return;
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                return;
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
                return;
            }
            // The recent-play list is recognised by its display name. For example, 12 songs go as
            // a type 1 SongListEntity with count 12 and no starting song; every other list goes as
            // a type 6 entity through playSongListEntity.
            if (songListDetail.name.equals(getString(R.string.recent_play))) {// 最近播放
                CloudCommandManager.getInstance().playSongPair(
                        new SongListSongPair(new SongListEntity(songListDetail,
                                1, songs.size(), ""), null));
            } else {
                CloudCommandManager.getInstance().playSongListEntity(new SongListEntity(songListDetail, 6, songs.size(), ""), this);
            }
            // Shown as soon as the command is handed over, without waiting for any answer from the
            // device.
            ToastUtil.showToast(getString(R.string.vbox_will_play));
        } else {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        }
    }

    /**
     * A song whose isOffline is "1" only gets the out-of-stock icon toast with duration 1000; any
     * other song opens songItemMenu for that song.
     */
    @Override
    public void onMenuClick(int pos) {
        if ("1".equals(songs.get(pos).isOffline)){
            ToastUtil.showIconToast(R.drawable.toast_out_of_stock,getString(R.string.out_of_stock),1000);
        } else {
            songItemMenu.show(contentView,songs.get(pos));
        }
    }

    /**
     * Pull-down resets the offset to 0 and goes through refreshSongs, so the "-2" list is asked of
     * the device again. Pull-up asks for the next server page; with 20 songs held, the request
     * starts at offset 20.
     */
    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (songListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            pageOffset = 0;
            refreshSongs();
        } else if (songListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageOffset = songs.size();
            loadPage(pageOffset);
        }
    }

    /**
     * Hides the list while the request runs. updateEmptyState in onSuccess, or onResult with no
     * songs, makes it visible again. songPageCallback reads pageOffset, not this offset argument,
     * so callers set pageOffset first.
     */
    public void loadPage(int offset) {
        showLoadingDialog(0);
        songListView.setVisibility(View.GONE);

        songListApi.requestByProcId(songListDetail.no, offset, songPageCallback);
    }

    private VboxApiClient.ResponseCallback<PlaylistResult2> songPageCallback = new VboxApiClient.ResponseCallback<PlaylistResult2>() {

        @Override
        public void onSuccess(ResponseWrapper<PlaylistResult2> response) {
            dismissDialog();

            // Offset 0 means a fresh load that replaces the list; a later page is merged onto what
            // is held.
            if (pageOffset == 0) {
                songs.clear();
            }

            // totalCount stays 0 when the response has no playlistData, which turns pull-up paging
            // off below.
            totalCount = 0;
            if (response.respParam.playlistData != null) {
                List<SongInfo> songList = response.respParam.playlistData.songs;
                totalCount = response.respQryBase.totalCount;
                addSongs(songList);
            }


            updateEmptyState();
            songAdapter.notifyDataSetChanged();
            songListView.onRefreshComplete();

            // Example: a total of 45 with 20 held enables both directions, so the next pull-up
            // asks for offset 20. Once 45 are held, only pull-down remains.
            if (totalCount > songs.size()) {
                songListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        // Called when the server answers without success. With nothing loaded, the empty state is
        // shown; otherwise the held songs stay and the server message is shown. Paging is limited
        // to pull-down either way.
        @Override
        public void onResult(ResponseWrapper<PlaylistResult2> response) {
            dismissDialog();
            if (songs.size() <= 0) {
                songs.clear();
                songListView.setVisibility(View.VISIBLE);
                noSongLayout.setVisibility(View.VISIBLE);
                playAllButton.setEnabled(false);
                controlButton.setEnabled(false);
            } else {
                ToastUtil.showToast(response.respBase.message);
            }
            songAdapter.notifyDataSetChanged();
            songListView.onRefreshComplete();
            songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Keeps whatever songs are held, ends the refresh animation and limits the list to
        // pull-down before showing the network-error toast.
        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            songAdapter.notifyDataSetChanged();
            songListView.onRefreshComplete();
            songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(getString(R.string.request_net_error));
        }
    };

    /**
     * Adds each song of a page through addSong, so pages that overlap do not create repeated rows.
     */
    private void addSongs(List<SongInfo> songs) {
        for (SongInfo songInfo : songs) {
            addSong(songInfo);
        }
    }

    /**
     * Compares resId against every held song, so merging n songs into m costs about n times m
     * comparisons. A song whose resId is already present is dropped.
     */
    private void addSong(SongInfo songInfo) {
        boolean contains = false;
        for (SongInfo info : this.songs) {
            if (songInfo.resId.equals(info.resId)) {
                contains = true;
            }
        }
        if (!contains) {
            this.songs.add(songInfo);
        }
    }

    /**
     * Every return to the foreground reloads from offset 0. For the device list this also
     * registers playerStateListener again after onPause removed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageOffset = 0;
        refreshSongs();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
        CloudCommandManager.getInstance().removeCommandListener(playerStateListener);
    }

    /**
     * Handles only responses whose songListType is 1. These replace songs completely with a
     * SongInfo built from each SongItem. The response's songListId becomes the playlist no that
     * deleteSong and onItemClick use later.
     */
    private NoOpCommandListener playerStateListener = new NoOpCommandListener() {
        @Override
        public void onMessage(PlaylistResponse playlistResponse) {
            super.onMessage(playlistResponse);

            if (playlistResponse == null || playlistResponse.songListEntity == null) {
                return;
            }

            if (playlistResponse.songListEntity.songListType == 1) {
                dismissDialog();
                songs.clear();
                if (playlistResponse != null && playlistResponse.playlistItems != null && playlistResponse.playlistItems.size() > 0) {

                    noSongLayout.setVisibility(View.GONE);
                    for (SongItem songItem : playlistResponse.playlistItems) {
                        songs.add(new SongInfo(songItem));
                    }
                    songListDetail.no = playlistResponse.songListEntity.songListId;
                } else {
                    noSongLayout.setVisibility(View.VISIBLE);
                    playAllButton.setEnabled(false);
                    controlButton.setEnabled(false);
                }
                songAdapter.notifyDataSetChanged();
                songListView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SongInfo songInfo = (SongInfo) parent.getAdapter().getItem(position);
        // pos indexes songs and is found with indexOf on the item the list view reports. The
        // offline check and the play queue both use it.
        int pos = songs.indexOf(songInfo);

        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                return;
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                return;
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
                return;
            } else if ("1".equals(songs.get(pos).isOffline)) {
                ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
                return;
            }
            // Lists whose no is "cache" or "recently_music" are played as a song pair with the
            // clicked song as the start; any other list is sent as a PlayList.
            if (songListDetail.no.equals("cache") || songListDetail.no.equals("recently_music")) {// recent list
                CloudCommandManager.getInstance().playSongPair(
                        new SongListSongPair(new SongListEntity(songListDetail,
                                1, songs.size(), ""), new SongEntity(
                                songs.get(pos), 1, songListDetail.no)));
            } else {// normal list
                // The PlayList carries totalCount and a page size capped at 20; for example, 35
                // held songs give 20 and 8 give 8.
                PlayList songList = new PlayList(songListDetail.no,
                        songListDetail.name, 6, totalCount,
                        songs.size() > 20 ? 20 : songs.size(),
                        "");
                // playIndex comes from the list-view position minus one, while the queue below
                // starts from pos in songs.
                songList.playIndex = position - 1 + "";
                try {
                    // queue up to 20 songs starting at the clicked one, wrapping around the list
                    for (int i = 0, start = pos; i < 20; i++) {
                        // Example: with 5 songs and pos 3, it adds 3 and 4, wraps to 0, 1 and 2,
                        // and stops when start returns to 3. With 30 songs and pos 25, it adds 25
                        // to 29 and then 0 to 14, stopping at 20 entries.
                        songList.addSong(new PlayingListEntity(songs
                                .get(start)));
                        start++;
                        if (songs.size() == start) {
                            start = 0;
                        }
                        if (start == pos) {
                            break;
                        }
                    }
                    CloudCommandManager.getInstance().playPlayList(songList, 1, this);
                } catch (Exception e) {

                }
            }

            ToastUtil.showToast(getString(R.string.vbox_will_play));
        } else {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        }


    }
}
