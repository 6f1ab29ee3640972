/*
 * Shows one network song list. It reads the list number, title, type, cover URL and an interface
 * selector from the launching Intent, then fetches songs page by page through one of two endpoints
 * and appends them to a shared songs list behind the adapter. Both response callbacks update the
 * same state: songs, totalCount, the collected flag and the favourite icon. Pull-up loading stops
 * once songs holds totalCount entries. onCreate must run its steps in order, since the listener
 * setup and the requests rely on the views, extras and client made earlier. Taps on play-all, a
 * song row or the favourite button send commands after network and device-state checks.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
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
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SonglistBulkActivity;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 歌单详情
 */
public class NetworkSongListActivity extends BaseSongListActivity
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SongListAdapter.OnMenuClickListener {

    /**
     * topView is a floating copy of the header bar, inflated into the view stub. headerView is the
     * same layout added as a list header, so every control exists twice and is updated in pairs.
     */
    private View topView;
    private View headerView;

    private TextView playAllText;
    private TextView songCountText;
    private TextView manageText;
    private TextView headerPlayAllText;
    private TextView headerSongCountText;
    private TextView headerManageText;

    /**
     * 传给批量管理页面的歌曲
     */
    private List<SongEntity> bulkSongs = new ArrayList<>();

    /**
     * Created in loadSongs over the same songs list object, so appending to songs and calling
     * notifyDataSetChanged is how new pages appear.
     */
    private SongListAdapter adapter;

    /**
     * All five are copied from the Intent extras in setClickListeners. type may later be replaced
     * by songsCallback when a response lacks playlistRes.
     */
    private String title, listNo, type, imageUrl, listInterface;

    private SongMenu songMenu;

    /**
     * 歌曲列表
     */
    private List<SongInfo> songs = new ArrayList<>();

    /**
     * 歌曲数量
     */
    private int totalCount = 0;

    /**
     * Created in loadSongs. onRefresh and updateCollect both use it, so they depend on loadSongs
     * having run first in onCreate.
     */
    private VboxApiClient request;

    /**
     * Mirrors the server's isCollect value or the last successful favourite operation.
     * onRightClick uses it to choose between sending flag "1" and flag "2".
     */
    private boolean collected = false;

    /**
     * interface 为 "1" 时的歌单请求回调
     */
    private VboxApiClient.ResponseCallback<ColumnResponse> detailCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<ColumnResponse> response) {
            // Controls are enabled again on any successful reply, even one that carries no
            // playlist data.
            adapter.setError(false);
            setControlsEnabled(true);
            dismissDialog();

            // respParam itself is null-checked here, as in songsCallback.
            if (response != null && response.respParam != null
                    && response.respParam.columnResInfo != null
                    && response.respParam.columnResInfo.playlistRes != null) {
                // Each page is appended rather than replacing songs, because the offset sent with
                // the request is songs.size(). For example, with 20 songs loaded the next request
                // starts at 20.
                List<SongInfo> songList = response.respParam.columnResInfo.playlistRes.songs;
                if (response.respQryBase != null) {
                    // totalCount keeps its previous value when respQryBase is absent, so the count
                    // texts and the end-of-list test keep using it.
                    totalCount = response.respQryBase.totalCount;
                }
                // Only an isCollect of "1" (any case) counts as collected. Null or any other value
                // shows the not-collected icon.
                if ("1".equalsIgnoreCase(response.respParam.columnResInfo.isCollect)) {
                    collected = true;
                    setRightIcon(R.drawable.player_like_click);
                    setRightDescription("取消收藏");
                } else {
                    collected = false;
                    setRightIcon(R.drawable.player_unlike_click);
                    setRightDescription("歌单收藏");
                }
                songCountText.setText(getString(R.string.songlist_count_total, totalCount));
                headerSongCountText.setText(getString(R.string.songlist_count_total, totalCount));
                if (songList != null) {
                    songs.addAll(songList);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // Turning off the pull mode ends paging. For example, totalCount 45 with 45 songs
                // appended disables the mode, while 40 of 45 leaves it on for another page.
                if (totalCount <= songs.size()) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // When the playlist data is missing, the list is emptied, but notifyDataSetChanged
                // is not called on this path.
                songs.clear();
                listView.onRefreshComplete();
            }

        }

        @Override
        public void onResult(ResponseWrapper<ColumnResponse> response) {
            // Runs for non-success replies. The server message is shown and the error state
            // cleared, leaving any songs already loaded in place.
            ToastUtil.showToast(response.respBase.message);
            adapter.setError(false);
            setControlsEnabled(true);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();

        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(getString(R.string.request_net_error));
            // The adapter's error flag is set. Controls are disabled only when nothing has loaded,
            // so a failed later page keeps play-all and manage usable.
            adapter.setError(true);
            if (songs.isEmpty()) {
                setControlsEnabled(false);
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();

        }
    };

    /**
     * 其他 interface 的歌单请求回调
     */
    private VboxApiClient.ResponseCallback<PlaylistInfoResponse> songsCallback = new VboxApiClient.ResponseCallback<PlaylistInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<PlaylistInfoResponse> response) {
            adapter.setError(false);
            setControlsEnabled(true);
            dismissDialog();

            // Same flow as detailCallback, but reading playlistInfo instead of columnResInfo.
            if (response != null && response.respParam != null
                    && response.respParam.playlistInfo != null
                    && response.respParam.playlistInfo.playlistRes != null) {
                List<SongInfo> songList = response.respParam.playlistInfo.playlistRes.songs;
                if (response.respQryBase != null) {
                    totalCount = response.respQryBase.totalCount;
                }
                if ("1".equalsIgnoreCase(response.respParam.playlistInfo.isCollect)) {
                    collected = true;
                    setRightIcon(R.drawable.player_like_click);
                    setRightDescription("取消收藏");
                } else {
                    collected = false;
                    setRightIcon(R.drawable.player_unlike_click);
                    setRightDescription("歌单收藏");
                }
                if (songList != null) {
                    songs.addAll(songList);
                }
                songCountText.setText(getString(R.string.songlist_count_total, totalCount));
                headerSongCountText.setText(getString(R.string.songlist_count_total, totalCount));
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                if (totalCount <= songs.size()) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // When the reply lacks playlistRes but has playlistInfo, its type is kept in the
                // type field, which later page requests and play commands send.
                if (response != null && response.respParam != null
                        && response.respParam.playlistInfo != null) {
                    type = response.respParam.playlistInfo.type;
                }
                songs.clear();
                listView.onRefreshComplete();
            }

        }

        @Override
        public void onResult(ResponseWrapper<PlaylistInfoResponse> response) {
            ToastUtil.showToast(response.respBase.message);
            adapter.setError(false);
            setControlsEnabled(true);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();

        }

        @Override
        public void onError(VolleyError error) {
            adapter.setError(true);
            if (songs.isEmpty()) {
                setControlsEnabled(false);
            }
            ToastUtil.showToast(getString(R.string.request_net_error));
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            dismissDialog();

        }
    };

    /**
     * Packs the arguments under the extra keys that setClickListeners reads back, so both sets of
     * keys must stay identical.
     */
    public static void start(Context context, String title, String listNo, String type,
                             String imageUrl, String listInterface) {
        Intent intent = new Intent(context, NetworkSongListActivity.class);
        intent.putExtra("song_list_title", title);
        intent.putExtra("song_list_no", listNo);
        intent.putExtra("song_list_type", type);
        intent.putExtra("song_list_image", imageUrl);
        intent.putExtra("song_list_interface", listInterface);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setClickListeners fills the fields that loadSongs needs. initViews must precede
        // initListView because the latter attaches listeners to the TextViews that initViews
        // finds.
        super.onCreate(savedInstanceState);
        setClickListeners();
        initViews();
        initListView();
        loadSongs();
    }

    /**
     * 获取传递信息
     */
    private void setClickListeners() {
        // Reads the five extras from the launching Intent. Any missing extra leaves its field
        // null.
        Intent intent = getIntent();
        title = intent.getStringExtra("song_list_title");
        listNo = intent.getStringExtra("song_list_no");
        type = intent.getStringExtra("song_list_type");
        imageUrl = intent.getStringExtra("song_list_image");
        listInterface = intent.getStringExtra("song_list_interface");
    }

    private void initViews() {
        // 顶部悬浮栏与列表 HeaderView 使用同一布局
        setRightIcon(R.drawable.player_unlike_click);
        setRightDescription("歌单收藏");
        viewStub.setLayoutResource(R.layout.header_network_song_list_activity);
        viewStub.inflate();

        topView = findViewById(R.id.top_view);
        playAllText = (TextView) topView.findViewById(R.id.tv_play_all);
        songCountText = (TextView) topView.findViewById(R.id.tv_song_number);
        manageText = (TextView) topView.findViewById(R.id.tv_manage);
        // The floating bar starts hidden and is toggled by the scroll listener set in
        // initListView.
        topView.setVisibility(View.GONE);

        headerView = getLayoutInflater().inflate(R.layout.header_network_song_list_activity, null);
        headerPlayAllText = (TextView) headerView.findViewById(R.id.tv_play_all);
        headerSongCountText = (TextView) headerView.findViewById(R.id.tv_song_number);
        headerManageText = (TextView) headerView.findViewById(R.id.tv_manage);
        ((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(headerView);

        // Pull-to-refresh events go to onRefresh, which acts only on pull-from-end to fetch the
        // next page.
        listView.setOnRefreshListener(this);
        ((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);

        songMenu = new SongMenu(this);
    }

    /**
     * 设置控件按钮是否可点击
     */
    private void setControlsEnabled(boolean enable) {
        // Both copies of play-all and manage are switched together, so the floating bar and the
        // list header stay in step.
        playAllText.setEnabled(enable);
        headerPlayAllText.setEnabled(enable);
        manageText.setEnabled(enable);
        headerManageText.setEnabled(enable);
    }

    private void initListView() {
        // All four controls route to onClick, which dispatches by view id. The header and floating
        // copies share ids, so each pair triggers the same action.
        playAllText.setOnClickListener(this);
        manageText.setOnClickListener(this);
        headerPlayAllText.setOnClickListener(this);
        headerManageText.setOnClickListener(this);

        // 监听 listView 滑动事件
        ((SwipeMenuListView) listView.getRefreshableView()).setOnScrollListener(new AbsListView
                .OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The floating bar hides when row 1 is the first visible item and shows at row 2;
            // other rows leave it unchanged. The visibility checks skip redundant setVisibility
            // calls on every scroll frame.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 根据第一个可见项控制 topView 显示
                if (firstVisibleItem == 1
                        && topView.getVisibility() == View.VISIBLE) {
                    topView.setVisibility(View.GONE);
                } else if (firstVisibleItem == 2
                        && topView.getVisibility() == View.GONE) {
                    topView.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * 加载歌曲和封面
     */
    private void loadSongs() {
        // The loading dialog is dismissed by whichever callback method runs for the request.
        showLoadingDialog(0);

        loadCoverImage();

        updateTitle(title);

        // The adapter must exist before the request is sent, because every callback calls adapter
        // methods.
        adapter = new SongListAdapter(this, songs);
        adapter.setMenuListener(this);
        ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);

        request = new VboxApiClient();

        // "1".endsWith(listInterface) chooses the column request with detailCallback; other values
        // use requestPlaylistInfo with songsCallback. Offset 0 loads the first page.
        if ("1".endsWith(listInterface)) {
            request.requestColumns(listNo, type, 0, detailCallback);
        } else {
            request.requestPlaylistInfo(listNo, 0, songsCallback);
        }

    }

    /**
     * 加载封面
     */
    private void loadCoverImage() {
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.display(backgroundImage, Uri.parse(imageUrl));
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first. Ids not matched here fall through to
        // default and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_play_all:
                playAll();
                break;
            case R.id.tv_manage:
                openBulkManage();
                break;
            default:
                break;
        }
    }

    /**
     * 播放全部
     */
    private void playAll() {
        // Checks run in order: loaded songs, phone network, device cloud connection, then the
        // device's playing mode, working state and standby state. Only when all of them pass is a
        // play command sent.
        if (!songs.isEmpty()) {
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            } else {
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        // The command refers to the list by listNo, title, type and totalCount,
                        // and does not carry the loaded songs themselves.
                        SongListEntity songEntity = new SongListEntity(listNo, title, 1,
                                totalCount,
                                type);
                        CloudCommandManager.getInstance().playSongListEntity(songEntity, this);
                        ToastUtil.showToast(getString(R.string.vbox_will_play));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.vbox_offline_forbiden));
                }
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.songlist_is_empty));
        }

    }

    /**
     * 进入批量管理
     */
    private void openBulkManage() {
        // bulkSongs is cleared first so repeated visits do not pile up copies. Each loaded
        // SongInfo is then wrapped in a PlayingListEntity.
        bulkSongs.clear();
        for (SongInfo song : songs) {
            bulkSongs.add(new PlayingListEntity(song));
        }
        Intent intent = new Intent(this, SonglistBulkActivity.class);
        Bundle bundle = new Bundle();
        // The cast holds because bulkSongs is an ArrayList, which is Serializable.
        bundle.putSerializable("songlist_bulk_list", (Serializable) bulkSongs);
        bundle.putString("songlist_title", title);
        bundle.putString("songlist_No", listNo);
        bundle.putString("songlist_type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMenuClick(int index) {
        // index is used directly as a songs index. The menu opens when the VIP preference is "1"
        // or the song's isOffline is not "1"; otherwise an out-of-stock toast is shown.
        if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()) || !"1".equals(songs.get(index).isOffline)) {
            songMenu.show(contentView, songs.get(index));
        } else {
            ToastUtil.showIconToast(R.drawable.toast_out_of_stock,getString(R.string.out_of_stock), 1000);
        }
    }

    @Override
    protected void onRightClick() {
        // Without a list number nothing is sent. Otherwise flag "2" removes a collected list and
        // flag "1" adds it.
        if (StringUtils.isBlank(listNo)) {
            return;
        } else {
            if (collected) {
                updateCollect(listNo, "2");
            } else {
                updateCollect(listNo, "1");
            }
        }

    }

    /**
     * 更新收藏
     *
     * @param colCode 歌单编号
     * @param flag    收藏标志
     */
    private void updateCollect(String colCode, final String flag) {
        // The dialog is dismissed in each of the three callback methods below.
        showLoadingDialog(0);
        request.requestPlaylistOper(colCode, flag, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                // Only code "000000" counts as success. State, icon and description change only
                // then, so a failed request leaves collected untouched.
                if ("000000".equalsIgnoreCase(response.respBase.code)) {
                    HashMap<String, String> collection = new HashMap<>();
                    collection.put("resourceName", title);
                    collection.put("resourceNo", listNo);
                    // The stats payload carries the list's name and number with resourceType "3",
                    // plus an optype that matches the flag.
                    collection.put("resourceType", "3");
                    if ("1".equalsIgnoreCase(flag)) {
                        ToastUtil.showToast(R.string.collect_song_success);
                        collected = true;
                        setRightIcon(R.drawable.player_like_click);
                        collection.put("optype", "1");
                        setRightDescription("取消收藏");
                    } else if ("2".equalsIgnoreCase(flag)) {
                        ToastUtil.showToast(R.string.cancel_song_collect);
                        collected = false;
                        setRightIcon(R.drawable.player_unlike_click);
                        collection.put("optype", "2");
                        setRightDescription("歌单收藏");
                    }
                    StatsReporter.getInstance().reportCollection(collection,NetworkSongListActivity.this
                    );
                } else {
                    ToastUtil.showToast(response.respBase.message);
                }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Page resume and pause are reported to FlowerCollector as a pair.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The raw position includes three leading rows before the first song, so position 3 maps
        // to songs index 0. Taps on those rows fall outside the range check and are ignored.
        position -= 3;
        if (position < songs.size() && position >= 0) {
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            } else {
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        if(StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()) || !"1".equals(songs.get(position).isOffline)) {
                            // count is the number of songs the play list will hold, at most 20.
                            int count = songs.size() > 20 ?
                                    20 : songs.size();
                            PlayList playList = new PlayList(listNo,
                                    title, 1, totalCount, count, type);
                            // playIndex holds the tapped song's index in songs, as a string.
                            playList.playIndex = "" + position;
                            // next walks forward from the tapped song and wraps to 0 at the end.
                            // With 5 songs and position 3 it adds 3, 4, 0, 1, 2 and stops on
                            // returning to 3. With 30 songs and position 25 it adds 25 to 29, then
                            // 0 to 14, 20 songs in all.
                            int next = position;
                            // 从点击的歌曲开始循环取最多 20 首
                            for (int i = 0; i < 20; i++) {
                                PlayingListEntity playing = new PlayingListEntity(songs.get(next));
                                playList.addSong(playing);
                                next++;
                                if (songs.size() == next) {
                                    next = 0;
                                }
                                if (next == position) {
                                    break;
                                }
                            }
                            CloudCommandManager.getInstance().playPlayList(playList, 1, NetworkSongListActivity.this);
                            ToastUtil.showToast(getString(R.string.vbox_will_play));
                        } else {
                            ToastUtil.showIconToast(R.drawable.toast_out_of_stock,getString(R.string.out_of_stock), 1000);
                        }
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> stringPullToRefreshBase) {
        // Only the pull-from-end gesture loads more. It uses songs.size() as the offset and the
        // same endpoint and callback that loadSongs chose.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 获取更多
            showLoadingDialog(0);
            if ("1".endsWith(listInterface)) {
                request.requestColumns(listNo, type, songs.size(), detailCallback);
            } else {
                request.requestPlaylistInfo(listNo, songs.size(), songsCallback);
            }
        }
    }
}
