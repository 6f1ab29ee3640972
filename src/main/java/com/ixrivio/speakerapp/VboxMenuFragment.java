/*
 * Builds the song-list menu screen: a header of shortcut rows (recent listening, liked songs,
 * collected radios, broadcast collections, TF-card songs, create and import) above a
 * pull-to-refresh swipe list of self-built and collected playlists. onActivityCreated looks up the
 * views, wires the clicks, registers listeners on the CloudCommandManager and DeviceSkinManager
 * singletons and sends a first page request; onDestroy removes those listeners. reloadData runs on
 * resume, when the fragment is shown again, on pull-down and after a playlist is saved. It calls
 * loadSongLists, which chains into loadNetworkSongLists, and both end in updateCountTexts.
 * selfBuiltSongLists and networkSongLists are the same instances held by SongMenuAdapter, so the
 * list changes by mutating them and calling notifyDataSetChanged.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PageRequest;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistPageResponse;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.NewCountResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfos;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResourceList;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.SongMenuAdapter;
import com.ixrivio.speakerapp.activity.Double11Activity;
import com.ixrivio.speakerapp.activity.SinglesImportActivity;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VboxMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, CreateSonglistDialog.OnSonglistSavedListener {


    /** 存放自建歌单和收藏歌单 */
    private List<PlaylistInfo> selfBuiltSongLists;
    /**
     * Collected playlists filled by loadNetworkSongLists. After initSongList the adapter holds
     * this exact list, so it is cleared and refilled rather than replaced.
     */
    private List<PlaylistInfo> networkSongLists;

    /**
     * Inflated in onCreateView and used only by initViews to find the list.
     */
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Inflated on its own and added to the list in initSongList; every shortcut row and counter is
     * looked up in this view, not in rootView.
     */
    private View headerView;

    private RelativeLayout recentListenLayout, radioCollectedLayout, broadcastCollectedLayout,
            tfCardSongLayout, createSongListLayout, likeSongLayout;

    private TextView recentListenNumber, tfCardSongTitle;
    private TextView radioCollectedNumber, broadcastCollectedNumber, tfCardSongNumber,
            myselfSongListNumber, likeSongNumber;
    private TextView importSongListButton;

    /**
     * Built over selfBuiltSongLists and networkSongLists, so it reflects any change to them once
     * notifyDataSetChanged is called.
     */
    private SongMenuAdapter songListAdapter;
    /**
     * Created in initSongList. onActivityCreated runs before onResume, so it exists before the
     * first reloadData.
     */
    private VboxApiClient songApi;

    /** 喜欢的歌 */
    private PlaylistInfo likeSongList;

    /**
     * Compared with the skin in cardChangeListener and not reassigned in this class, so every
     * non-empty skin other than "01" counts as a change.
     */
    private String currentSongListType = "01";
    /** 当前列表类型：1-自建 2-收藏 */
    private int currentListType = 1;

    /** 已经创建的歌单数 */
    private int createdSongListCount;

    /**
     * 全部歌单列表
     */
    private List<PlaylistInfo> allSongLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vbox_menu_layout, null);
        return rootView;
    }

    /**
     * Order matters: initViews fills the fields that bindListeners and initSongList dereference,
     * and initSongList adds the header that initViews inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        bindListeners();

        initSongList();
    }

    /**
     * Finds every header widget. The import button is shown only when the stored flag equals "1";
     * a null or any other value hides it.
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.song_list_header, null);

        recentListenLayout = (RelativeLayout) headerView.findViewById(R.id.rl_recent_listen);
        radioCollectedLayout = (RelativeLayout) headerView.findViewById(R.id.rl_radio_collected);
        broadcastCollectedLayout = (RelativeLayout) headerView.findViewById(R.id.rl_broadcast_collected);
        tfCardSongLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tf_card_song);
        createSongListLayout = (RelativeLayout) headerView.findViewById(R.id.rl_create_new_song_list);
        likeSongLayout = (RelativeLayout) headerView.findViewById(R.id.rl_like_song);

        recentListenNumber = (TextView) headerView.findViewById(R.id.tv_recent_listen_number);
        tfCardSongTitle = (TextView) headerView.findViewById(R.id.tv_tf_card_song_title);
        radioCollectedNumber = (TextView) headerView.findViewById(R.id.tv_radio_collected_number);
        broadcastCollectedNumber = (TextView) headerView.findViewById(R.id.tv_broadcast_collected_number);
        tfCardSongNumber = (TextView) headerView.findViewById(R.id.tv_tf_card_song_number);
        myselfSongListNumber = (TextView) headerView.findViewById(R.id.tv_myself_songlist_number);
        likeSongNumber = (TextView) headerView.findViewById(R.id.tv_like_song_number);
        importSongListButton = (TextView) headerView.findViewById(R.id.tv_import_song_list);

        if ("1".equals(VboxPrefs.getInstance().getImportSongList())) {
            importSongListButton.setVisibility(View.VISIBLE);
        } else {
            importSongListButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every header row routes to this fragment's onClick. The tv_songs title is wired too, for the
     * hidden multi-tap in onSecretTap.
     */
    private void bindListeners() {
        recentListenLayout.setOnClickListener(this);
        radioCollectedLayout.setOnClickListener(this);
        broadcastCollectedLayout.setOnClickListener(this);
        tfCardSongLayout.setOnClickListener(this);
        createSongListLayout.setOnClickListener(this);
        likeSongLayout.setOnClickListener(this);
        importSongListButton.setOnClickListener(this);
        headerView.findViewById(R.id.tv_songs).setOnClickListener(this);
        // The listener is added to a singleton and removed in onDestroy.
        DeviceSkinManager.getInstance().addListener(cardChangeListener);
    }



    /**
     * 设备变化的监听：清空最近收听数并重新请求
     */
    DeviceSkinManager.SkinListener cardChangeListener = new DeviceSkinManager.SkinListener() {
        // A null or empty skin is ignored. Any other value that differs from currentSongListType
        // blanks the recent-listen count and sends setting info [1, 2] to the device.
        @Override
        public void onSkinChanged(String skin) {
            if (StringUtils.isNotEmpty(skin)) {
                if (!skin.equals(currentSongListType)) {
                    /** --清空最近试听的数据 */
                    recentListenNumber.setText("");

                    /** --发送 获取更新通知 */
                    List<Integer> intList = new ArrayList<Integer>(2);
                    // Insertion by explicit index gives the list [1, 2]; reloadData builds the
                    // same list.
                    intList.add(0, 1);
                    intList.add(1, 2);
                    CloudCommandManager.getInstance().setSettingInfo(intList);
                }
            }

        }
    };

    /**
     * The lists are created only when still null, and these same references are passed to the
     * adapter, which every later load relies on. addHeaderView is called before setAdapter, the
     * order ListView requires on older platform versions.
     */
    private void initSongList() {
        if (selfBuiltSongLists == null) {
            selfBuiltSongLists = new ArrayList<PlaylistInfo>();
        }
        if (allSongLists == null) {
            allSongLists = new ArrayList<PlaylistInfo>();
        }

        if (networkSongLists == null) {
            networkSongLists = new ArrayList<PlaylistInfo>();
        }
        ((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(headerView);
        songListAdapter = new SongMenuAdapter(getActivity(), selfBuiltSongLists, networkSongLists);
        ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(songListAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        initSwipeMenu();

        songApi = new VboxApiClient();
        // Both listeners go onto a singleton and are removed in onDestroy. The page request for
        // entries 0 to 20 is sent again on reconnect and on a type-3 command ack.
        CloudCommandManager.getInstance().addCommandListener(playbackListener);
        CloudCommandManager.getInstance().addConnectionStateListener(playStateListener);
        CloudCommandManager.getInstance().sendRequest(new PageRequest(0, 20));
    }


    /**
     * View type 0 gets a red "delete" item 73 dp wide, type 1 a "cancel collect" item of the same
     * width, and type 2 a zero-width item with no title. Any other type keeps the item's default
     * width.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0x00)));
                switch (menu.getViewType()) {
                    case 0:
                        deleteItem.setWidth(DisplayUtils.dpToPx(
                                getActivity(), 73));
                        deleteItem.setTitle(R.string.delete);
                        break;
                    case 1:
                        deleteItem.setWidth(DisplayUtils.dpToPx(
                                getActivity(), 73));
                        deleteItem.setTitle(R.string.swipe_menu_cancel_song_collect);
                        break;
                    case 2:
                        deleteItem.setWidth(DisplayUtils.dpToPx(
                                getActivity(), 0));
                        break;

                }

                // When the fragment is detached the menu gets no item, because getResources would
                // throw.
                if (!isAdded()) {
                    return;
                }
                deleteItem.setTitleColor(VboxMenuFragment.this.getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };

        ((SwipeMenuListView) listView.getRefreshableView()).setMenuCreator(creator);

        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                    int index) {
                onSwipeMenuAction(position);
                // Returning false lets the swipe menu close after the action starts.
                return false;
            }
        });
    }

    /**
     * 左滑操作处理
     */
    private void onSwipeMenuAction(int position) {

        if (position < selfBuiltSongLists.size()) {
            final PlaylistInfo playlist = selfBuiltSongLists.get(position);
            deleteSongList(playlist);
        } else if (position > selfBuiltSongLists.size()) {
            final PlaylistInfo playlist = networkSongLists.get(position - selfBuiltSongLists.size() -1);
            cancelCollect(playlist);
        }
    }

    /**
     * 删除歌单
     */
    private void deleteSongList(final PlaylistInfo playlist) {
        // Progress dialog. Each of the three callback paths dismisses it.
        showDialog(0);

        // Deletes by playlist name with modeThree; only the name and an empty second string are
        // sent.
        songApi.requestUserPlaylistOper(VboxApiClient.modeThree,
                playlist.name, "", new ResponseCallback<PlaylistResult>() {
                    @Override
                    public void onSuccess(ResponseWrapper<PlaylistResult> response) {
                        dismissDialog();
                        // The local removal happens only on a successful response; any other
                        // response leaves both lists untouched.
                        if (response.isSuccess()) {
                            selfBuiltSongLists.remove(playlist);
                            allSongLists.remove(playlist);

                            // The counter can fall below zero, so the displayed value is clamped
                            // to 0; updateCountTexts uses the same clamp.
                            createdSongListCount --;
                            myselfSongListNumber.setText(getString(R.string.has_create_num,
                                    createdSongListCount >= 0 ? createdSongListCount : 0));

                            songListAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(R.string.delete_success);

                            // Reports the edit with code "4", the playlist number and its name.
                            StatsReporter.getInstance().reportSonglistEdit(getActivity(), "4", "", playlist.no, playlist.name);
                        } else {
                            ToastUtil.showToast(getString(R.string.request_net_error_conflict));
                        }
                    }

                    @Override
                    public void onResult(ResponseWrapper<PlaylistResult> response) {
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
     * 取消收藏
     */
    private void cancelCollect(final PlaylistInfo playlist) {
        showDialog(0);

        // Operation "2" on the playlist number. Success is judged by the raw code "000000",
        // compared case-insensitively, not by isSuccess as in deleteSongList.
        songApi.requestPlaylistOper(playlist.no, "2",
                new ResponseCallback<TypeTokenHolder>() {
                    @Override
                    public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                        dismissDialog();
                        if ("000000".equalsIgnoreCase(response.respBase.code)) {
                            // Removed from both lists by object identity; the self-built count is
                            // not touched because collected playlists are not part of it.
                            networkSongLists.remove(playlist);
                            allSongLists.remove(playlist);

                            songListAdapter.notifyDataSetChanged();
                            // Collection report: resource type "1", operation type "2", plus the
                            // playlist name and number.
                            HashMap<String, String> updataMap = new HashMap<String, String>();
                            updataMap.put("resourceName", playlist.name);
                            updataMap.put("resourceNo", playlist.no);
                            updataMap.put("resourceType", "1");
                            updataMap.put("optype", "2");
                            StatsReporter.getInstance().reportCollection(updataMap, getActivity());
                            ToastUtil.showToast(R.string.cancel_song_collect);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_songs : // 隐藏功能
                onSecretTap();
                break;
            case R.id.rl_recent_listen:
                /** --最近听过的歌曲 */
                openRecentListen();
                break;
            case R.id.rl_like_song:
                /** --喜欢的歌 */
                openLikeSongList();
                break;
            case R.id.rl_radio_collected:
                /** --收藏的电台 */
                openRadioCollect();
                break;
            case R.id.rl_broadcast_collected:
                /** --广播收藏 */
                BroadcastCollectActivity.start(getActivity());
                break;
            case R.id.rl_tf_card_song:
                /** tf卡歌单 */
                startActivity(new Intent(getActivity(), TFSonglistActivity.class));
                break;
            case R.id.tv_import_song_list:
                // Import is refused at 50 or more self-built playlists. Below that, the current
                // count goes to the import screen under the extra "songListCount".
                if (createdSongListCount >= 50) {
                    showSingleButtonDialog(getString(R.string.to_much_song_list), getString(R.string.OK));
                } else {
                    /** --导入歌单 */
                    Intent importIntent = new Intent(getActivity(), SinglesImportActivity.class);
                    importIntent.putExtra("songListCount", createdSongListCount);
                    startActivity(importIntent);
                }
                break;
            case R.id.rl_create_new_song_list:
                /** --创建新歌单 */
                showCreateSongListDialog();
                break;
        }

    }

    /**
     * One-button dialog whose button only dismisses it; nothing is returned to the caller.
     */
    private void showSingleButtonDialog(final String title, final String buttonText) {
        CustomDialog.newInstance()
                .setLayoutId(R.layout.dialog_with_title_content_one_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    protected void bind(ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.tv_title, title);
                        holder.setText2(R.id.btn_ok, buttonText);
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    /** 标记快速点击的次数 */
    private int rapidClickCount = 0;

    /** 标记最后点击的时间 */
    private long lastClickTime = 0L;

    /** 隐藏功能 */
    private void onSecretTap() {
        // lastClickTime starts at 0, so the first tap always takes the reset branch and sets the
        // count to 0. Three more taps, each under 1000 ms after the one before, raise it to 1, 2,
        // then 3 and open Double11Activity; any gap of 1000 ms or more sets it back to 0.
        long intervalTime = System.currentTimeMillis() - lastClickTime;
        if (intervalTime < 1000) {// 差距小于1s，那么算是快速点击
            rapidClickCount++;
            if (rapidClickCount >= 3) { // 快速点击计数达到3次即触发事件
                startActivity(new Intent(getActivity(), Double11Activity.class));
            }
        } else {
            rapidClickCount = 0;
        }
        // Updated on every tap, so the 1 s window is measured between consecutive taps, not from
        // the first one.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 打开喜欢的歌列表：
     * 无喜欢歌单时，给出提示
     */
    private void openLikeSongList() {
        // likeSongList is set only by loadSongLists, so before the first successful load this
        // shows the "no like" toast.
        if (likeSongList == null) {
            ToastUtil.showToast(R.string.no_like);
        } else {
            LikeSongListActivity.launch(getActivity(), likeSongList);
        }

    }

    /**
     * 打开收藏的电台
     */
    private void openRadioCollect() {
        startActivity(new Intent(getActivity(), VBOXCollectRadioActivity.class));
    }

    /** --最近听过的歌曲 */
    private void openRecentListen() {
        // Checked in order: offline, then working, then standby; the first state that matches
        // blocks the screen with its own toast.
        if (!CloudCommandManager.getInstance().isConnected()) {
            // 设备离线状态
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (CloudCommandManager.getInstance().isWorkingState()) {
            // 工作状态
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
        } else if (CloudCommandManager.getInstance().isStandbyState()) {
            // 正在通话状态
            ToastUtil.showToast(getString(R.string.vbox_is_call));
        } else {
            // Because && binds tighter than ||, RecentlyPlayActivity opens for model C with a
            // non-blank version whose digits, as returned by stripNonDigits and parsed as int,
            // reach 308323, or for any model L or M. Every other case opens
            // RecentlyListenActivity.
            String version = VboxPrefs.getInstance().getVboxVersion();
            /** --根据设备类型和fw版本号判断跳转 */
            if (DeviceSkinManager.getInstance().isDeviceModelC()
                    && StringUtils.isNotBlank(version)
                    && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(version)) >= 308323
                    || DeviceSkinManager.getInstance().isDeviceModelL()
                    || DeviceSkinManager.getInstance().isDeviceModelM()) {
                startActivity(new Intent(getActivity(), RecentlyPlayActivity.class));
            } else {
                startActivity(new Intent(getActivity(), RecentlyListenActivity.class));
            }
        }
    }

    /**
     * Create song list
     */
    private void showCreateSongListDialog() {
        // The dialog starts with an empty string and reports back through onSaved.
        CreateSonglistDialog dialog = new CreateSonglistDialog(getActivity(), "");

        dialog.setListener(this);
        dialog.show();
        // Runs after show so the window exists. Clearing these flags lets the dialog's input take
        // the soft keyboard, and the input mode plus toggle bring the keyboard up at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSaved(String songlistId, String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", "");
        map.put("songlistID", songlistId);
        map.put("songlistname", name);
        FlowerCollector.setUserID(getActivity(), VboxPrefs.getInstance().buildRequestJson(getActivity()));
        FlowerCollector.onEvent(getActivity(), "songlist_create", map);
        reloadData();
    }

    private void reloadData() {
        // With more than 10 playlists loaded, the collected list is emptied before the reload;
        // loadSongLists(0) clears the self-built lists in its own success path.
        if (allSongLists.size() > 10) {
            networkSongLists.clear();
        }

        List<Integer> intList = new ArrayList<Integer>(2);
        intList.add(0, 1);
        intList.add(1, 2);
        CloudCommandManager.getInstance().setSettingInfo(intList);

        // The next three requests run in parallel. loadSongLists(0) alone brings in the collected
        // lists as well, through loadNetworkSongLists(0).
        loadUpdateBadge();

        loadSongLists(0);

        /** --加载广播收藏数 */
        songApi.requestFirstCollectBroadcast(broadcastCountListener);

        // Re-shown on every reload; this class never hides it.
        recentListenLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 获取是否有新更新
     */
    private void loadUpdateBadge() {
        // Asks for the "01" update count. When type is "1", the number is shown as a white badge.
        // Any other successful reply falls back to radioCountListener for the plain total.
        // onResult and onError leave the view unchanged.
        songApi.requestNewCount("01", new ResponseCallback<NewCountResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<NewCountResponse> response) {
                if (response != null && response.respParam != null && "1".equals(response.respParam.type)) {
                    /** 有更新 */
                    radioCollectedNumber.setText(response.respParam.newCount);
                    radioCollectedNumber.setBackgroundResource(R.drawable.number_update);
                    radioCollectedNumber.setTextColor(Color.WHITE);
                    radioCollectedNumber.setVisibility(View.VISIBLE);
                } else {
                    /** 无更新，走默认方法获取数量 */
                    songApi.requestFirstRadioInfo(radioCountListener);
                }
            }

            @Override
            public void onResult(ResponseWrapper<NewCountResponse> response) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    /**
     * 广播收藏数监听
     */
    ResponseCallback<LiveRadioInfosResponse> broadcastCountListener = new ResponseCallback<LiveRadioInfosResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> response) {
            dismissDialog();
            int count = 0;
            if (response.isSuccess() && response != null && response.respQryBase != null) {
                count = response.respQryBase.totalCount;
                /** count>0,则设置广播收藏的前面显示值*/
                if (count != 0) {
                    broadcastCollectedNumber.setText(count + "");
                } else {
                    broadcastCollectedNumber.setText("");
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<LiveRadioInfosResponse> response) {

        }

        @Override
        public void onError(VolleyError error) {

        }
    };

    /**
     * 获取电台数
     */
    ResponseCallback<RadioInfoResult> radioCountListener = new ResponseCallback<RadioInfoResult>() {
        @Override
        public void onSuccess(ResponseWrapper<RadioInfoResult> response) {
            int count = 0;
            if (response != null && response.respQryBase != null) {
                count = response.respQryBase.totalCount;
            }

            if (count == 0) {
                radioCollectedNumber.setVisibility(View.GONE);
            } else {
                radioCollectedNumber.setBackgroundDrawable(null);
                radioCollectedNumber.setText(count + "");
                radioCollectedNumber.setTextColor(Color.parseColor("#9B9B9B"));
                radioCollectedNumber.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onResult(ResponseWrapper<RadioInfoResult> response) {
            // Any server-side failure hides the number instead of showing a stale value.
            radioCollectedNumber.setVisibility(View.GONE);
        }

        @Override
        public void onError(VolleyError error) {
            radioCollectedNumber.setVisibility(View.GONE);
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * 连接状态的监听
     */
    CloudCommandManager.ConnectionStateListener playStateListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean available) {
            tfCardSongLayout.setVisibility(View.GONE);
            if (available) {
                CloudCommandManager.getInstance().sendRequest(new PageRequest(0, 20));
            }
        }

        @Override
        public void onBindSuccess(boolean isBindVBoxSuccess) {

        }
    };

    /**
     * 云端命令的监听
     */
    CommandListener playbackListener = new NoOpCommandListener() {
        @Override
        public void onAlarmUpdate(PlaylistPageResponse playlistResponse) {
            super.onAlarmUpdate(playlistResponse);
            if (playlistResponse != null && playlistResponse.songListEntity != null
                    && playlistResponse.returnCode == 0
                    && playlistResponse.songListEntity.songCount != 0) {
                tfCardSongLayout.setVisibility(View.VISIBLE);
                if(DeviceSkinManager.getInstance().isDeviceModelO()) {
                    tfCardSongTitle.setText(getString(R.string.micro_card_song));
                } else {
                    tfCardSongTitle.setText(getString(R.string.tf_card_song));
                }

                tfCardSongNumber.setText("" + playlistResponse.songListEntity.songCount);
            } else {
                tfCardSongLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onIdsReceived(List<Integer> intList) {
            if (intList != null && intList.size() > 1) {
                int total = 0;
                for (int i = 0; i < intList.size(); i++) {
                    total += intList.get(i);
                }
                if (total == 0) {
                    recentListenNumber.setText("");
                } else {
                    recentListenNumber.setText(total + "");
                }
            }
        }

        @Override
        public void onCommandAck(TypedAddition addition) {
            super.onCommandAck(addition);
            if (addition != null && addition.type == 3) {
                CloudCommandManager.getInstance().sendRequest(new PageRequest(0, 20));
            }
        }


    };

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        FlowerCollector.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        FlowerCollector.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudCommandManager.getInstance().removeCommandListener(playbackListener);
        CloudCommandManager.getInstance().removeConnectionStateListener(playStateListener);
        DeviceSkinManager.getInstance().removeListener(cardChangeListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            reloadData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // pull down to refresh.
            reloadData();
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // pull up to refresh/load more.
            if (currentListType == 1) {
                loadSongLists(allSongLists.size());
            } else {
                loadNetworkSongLists(networkSongLists.size());
            }
        }

    }

    /**
     * 获取本地和网络歌单数据
     */
    private void loadSongLists(final int start) {
        // Requests the device's playlists from offset start. A start of 0 replaces both self-built
        // lists, and any other start appends to them.
        String deviceId = PhoneInfo.getInstance(getActivity()).getDeviceId();
        String vboxName = VboxPrefs.getInstance().getLinkVboxName(false);
        songApi.requestDeviceResources(vboxName, deviceId, start, "", new ResponseCallback<ResourceList>() {
            @Override
            public void onSuccess(ResponseWrapper<ResourceList> response) {
                // Marks self-built as the list to page, so a later pull-up calls this method again
                // until loadNetworkSongLists switches it to 2.
                currentListType = 1;
                if (selfBuiltSongLists == null) {
                    selfBuiltSongLists = new ArrayList<PlaylistInfo>();
                }
                if (allSongLists == null) {
                    allSongLists = new ArrayList<PlaylistInfo>();
                }
                if (start == 0) {
                    selfBuiltSongLists.clear();
                    allSongLists.clear();
                }

                if (response != null && response.respParam != null
                        && response.respParam.playlistInfos != null
                        && response.respParam.playlistInfos.playlistInfos != null
                        && !response.respParam.playlistInfos.playlistInfos.isEmpty()) {
                    int total = 0;
                    if (response != null && response.respQryBase != null) {
                        total = response.respQryBase.totalCount;
                        // Set to one less than the server total: totalCount 6 gives 5. It stays
                        // unchanged when paging data is absent.
                        createdSongListCount = response.respQryBase.totalCount - 1;
                    }
                    List<PlaylistInfo> datas = response.respParam.playlistInfos.playlistInfos;
                    allSongLists.addAll(datas);
                    for (PlaylistInfo songList : datas) {
                        // The isTypeOne entry becomes likeSongList, and its name is overwritten
                        // with the fixed label "喜欢的歌". It is kept in allSongLists but never in
                        // selfBuiltSongLists.
                        if (songList.isTypeOne()) {
                            likeSongList = songList;
                            likeSongList.name = "喜欢的歌";
                        }
                        if (!songList.isTypeOne()) {
                            selfBuiltSongLists.add(songList);
                        }
                    }
                    listView.onRefreshComplete();
                    songListAdapter.notifyDataSetChanged();
                    // BOTH enables pull-up, so remaining self-built pages can be fetched.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);

                    // Collected playlists load only after every self-built one is in. With a total
                    // of 25 and 20 loaded, nothing else loads, and a pull-up calls
                    // loadSongLists(20).
                    if (total <= allSongLists.size()) {
                        loadNetworkSongLists(0);
                    }
                } else {
                    // An empty or malformed reply moves straight to the collected lists.
                    loadNetworkSongLists(0);
                }
                updateCountTexts();
            }

            @Override
            public void onResult(ResponseWrapper<ResourceList> response) {
                // Server or network failure still loads the collected section, which also ends the
                // refresh spinner.
                loadNetworkSongLists(0);
            }

            @Override
            public void onError(VolleyError error) {
                loadNetworkSongLists(0);
            }
        });
    }

    /**
     * 加载用户收藏歌单
     *
     * @param start
     */
    private void loadNetworkSongLists(final int start) {
        // Requests collected playlists from offset start; a start of 0 replaces the list, and any
        // other start appends.
        songApi.requestCollectedPlaylists(start, new ResponseCallback<PlaylistInfos>() {
            @Override
            public void onSuccess(ResponseWrapper<PlaylistInfos> response) {
                // Later pull-ups now page the collected list.
                currentListType = 2;
                if (networkSongLists == null) {
                    networkSongLists = new ArrayList<PlaylistInfo>();
                }
                if (start == 0) {
                    networkSongLists.clear();
                }

                if (response != null && response.respParam != null
                        && response.respParam.playlistInfos != null
                        && !response.respParam.playlistInfos.isEmpty()) {
                    int total = 0;
                    if (response != null && response.respQryBase != null) {
                        total = response.respQryBase.totalCount;
                    }
                    List<PlaylistInfo> datas = response.respParam.playlistInfos;
                    networkSongLists.addAll(datas);
                    listView.onRefreshComplete();
                    songListAdapter.notifyDataSetChanged();
                    // Pull-up stays enabled only while the server reports more than are held. With
                    // a total of 30 and 20 held, the next pull-up asks for offset 20; once all are
                    // in, only pull-down remains.
                    if (total > networkSongLists.size()) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // An empty reply still stops the spinner and turns pull-up off.
                    listView.onRefreshComplete();
                    songListAdapter.notifyDataSetChanged();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                updateCountTexts();

            }

            @Override
            public void onResult(ResponseWrapper<PlaylistInfos> response) {
                // Failure paths end the refresh the same way as an empty reply, so the list never
                // stays in a refreshing state.
                listView.onRefreshComplete();
                songListAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                updateCountTexts();
            }

            @Override
            public void onError(VolleyError error) {
                listView.onRefreshComplete();
                songListAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                updateCountTexts();
            }
        });
    }

    private void updateCountTexts() {
        // Called from async callbacks that can land after the fragment detaches; getString needs
        // an attached fragment.
        if(isAdded()) {
            /** --自建歌单数 */
            myselfSongListNumber.setText(getString(R.string.has_create_num, createdSongListCount >= 0
                    ? createdSongListCount : 0));
            // A missing liked list or a zero resCount shows blank rather than "0".
            if (likeSongList == null || likeSongList.resCount == 0) {
                likeSongNumber.setText("");
            } else {
                likeSongNumber.setText(likeSongList.resCount + "");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 2) {
            if (position-2 < selfBuiltSongLists.size()) {
                PlaylistInfo songList = selfBuiltSongLists.get(position - 2);
                Intent intent = new Intent(getActivity(), SelfBuiltlaylistDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySonglistDetail_entity", songList);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (position-2 > selfBuiltSongLists.size()) {
                PlaylistInfo songList = networkSongLists.get(position - 3 - selfBuiltSongLists.size());
                // 类型为14的收藏歌单传入"1"，其他传入"2"
                if ("14".equals(songList.type)) {
                    NetworkSongListActivity.start(getActivity(), songList.name, songList.no, songList.type,
                            com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(songList.pics), "1");
                } else {
                    NetworkSongListActivity.start(getActivity(), songList.name, songList.no, songList.type,
                            com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(songList.pics), "2");
                }
            }
        }
    }
}
