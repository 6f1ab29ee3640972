/*
 * Shows the live radio stations of one province in a pull-to-refresh list, and sends a tapped
 * station plus the ones after it to the device as a playlist. The province comes from the
 * arguments that newInstance sets. onCreateView requests the first page at once only for one fixed
 * province name; other instances wait until loadFirstPage is called. onRefresh sets isFirstPage
 * and picks an offset, and responseListener reads isFirstPage to decide whether to replace or
 * extend songs. It also stores the server's totalCount in total, which playFromIndex later passes
 * into the playlist.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.BroadcastAdapter2;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItemFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private View rootView;

    private PullToRefreshListView listView;
    private BroadcastAdapter2 adapter;
    private VboxApiClient apiClient;
    /**
     * Set by onRefresh before each request and read in onSuccess. When true, the response replaces
     * songs; when false, the response is appended. It starts true, so the first load replaces the
     * list.
     */
    private boolean isFirstPage = true;
    /**
     * Guards loadFirstPage, so the initial request is sent at most once per fragment instance.
     */
    private boolean firstLoad = true;
    private String provinceStr;
    private List<LiveRadio> songs = new ArrayList<>();
    /**
     * The latest totalCount reported by the server, kept for the PlayList built in playFromIndex.
     */
    private int total = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vbox_music_layout, null);
        // Requires the fragment to have been built through newInstance; without arguments,
        // getArguments() returns null and this line throws.
        provinceStr = getArguments().getString("province_str");
        initViews();
        // Only this province loads while the view is being created. For every other province the
        // list stays empty until loadFirstPage runs.
        if ("北京".equals(provinceStr)) {
            loadFirstPage();
        }
        return rootView;
    }

    /**
     * Stores the title under the same "province_str" key that onCreateView reads back.
     */
    public static ProvinceItemFragment newInstance(String title) {
        ProvinceItemFragment newFragment = new ProvinceItemFragment();
        Bundle args = new Bundle();
        args.putString("province_str", title);
        newFragment.setArguments(args);
        return newFragment;
    }

    private void initViews(){

        listView = (PullToRefreshListView) rootView.findViewById(R.id.vbox_music_listview);
        listView.setOnRefreshListener(this);
        apiClient = new VboxApiClient();

        adapter = new BroadcastAdapter2(getActivity(), songs, false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Repeat calls do nothing once firstLoad is false. isFirstPage is still true from its initial
     * value, so the result replaces the list.
     */
    public void loadFirstPage() {
        if (firstLoad) {
            firstLoad = false;
            loadSongs(0);
        }
    }

    /**
     * offset is the index of the first station to fetch: 0 for a refresh, and songs.size() for
     * loading more.
     */
    private void loadSongs(int offset) {
        showDialog(0);
        apiClient.requestLiveRadios("", "", provinceStr, "", 0, offset, responseListener);

    }
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The checks run in a fixed order: phone network, then device connection, then the
            // sleep, working and standby states. Each of these stops playback with its own toast,
            // and only a connected, idle device reaches playFromIndex.
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                return;
            } else {
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        // List positions are shifted by one against songs, so position - 1 is the
                        // matching index; for example, position 1 plays songs.get(0).
                        ProvinceItemFragment.this.playFromIndex(position - 1);
                    }
                } else {
                    ToastUtil.showToast(R.string.vbox_offline_forbiden);
                }
                return;
            }
        }
    };

    VboxApiClient.ResponseCallback<LiveRadioInfosResponse> responseListener = new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {
        /**
         * 成功回调
         */
        @Override
        public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> data) {
            dismissDialog();
            // A wrapper that is not successful only closes the dialog here; the list and the pull
            // mode are left unchanged.
            if (data.isSuccess()) {
                // Falls back to 0 when the response has no query block. With 0, the size check
                // below turns off loading more.
                int liveRadioNoCnt = data != null && data.respQryBase != null ? data.respQryBase.totalCount : 0;
                //如果是刷新结果，先清空列表
                if (isFirstPage) {
                    songs.clear();
                }

                if (data.respParam != null && data.respParam.liveRadioInfos != null) {
                    // A refresh has already cleared songs above, so a refresh that returns no
                    // items leaves the list empty.
                    songs.addAll(data.respParam.liveRadioInfos.items);
                }

                if (data != null && data.respQryBase != null) {
                    total = data.respQryBase.totalCount;
                }

                // initViews normally creates the adapter already; this branch only builds one if
                // it is still missing.
                if (adapter == null) {
                    adapter = new BroadcastAdapter2(getActivity(), songs, false);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();

                listView.onRefreshComplete();

                // Example: totalCount 50 with 20 stations loaded gives BOTH, so pulling up fetches
                // the next page from offset 20. At 50 of 50, only pull-down refresh stays
                // available.
                if (liveRadioNoCnt > songs.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }

        /**
         * 失败回调
         */
        @Override
        public void onResult(ResponseWrapper<LiveRadioInfosResponse> errorResponse) {
            dismissDialog();

            listView.onRefreshComplete();
            // After a failure, loading more is turned off until a later successful response turns
            // it back on.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(errorResponse.respBase.message);
        }

        /**
         * 网络错误
         */
        @Override
        public void onError(VolleyError error) {
            dismissDialog();

            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(getString(R.string.request_net_error));
        }
    };

    /**
     * Builds a playlist of at most 20 stations, starting at index and wrapping past the end of
     * songs. Example with 25 stations and index 22: entries 22, 23, 24, then 0 through 16. With 5
     * stations and index 3: entries 3, 4, 0, 1, 2, and the loop stops when cur comes back to 3.
     */
    private void playFromIndex(int index) {
        // The fourth argument is the server total, and the fifth is the number of entries, capped
        // at 20.
        PlayList playList = new PlayList("", "", 5, total, (songs.size() > 20 ? 20 : songs.size()), "");
        playList.playIndex = index + "";
        int cur = index;
        for (int i=0; i< 20; i++) {
            playList.addSong(new PlayingListEntity(songs.get(cur)));
            cur++;
            // Wraps to the start of the list after the last station.
            if (songs.size() == cur) {
                cur = 0;
            }
            // Ends the loop after one full pass when there are fewer than 20 stations, so no
            // station is added twice.
            if (cur == index){
                break;
            }
        }

        CloudCommandManager.getInstance().playPlayList(playList, 1, getActivity());
        ToastUtil.showToast(getString(R.string.vbox_will_play));
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The current mode tells which end was pulled: the start reloads from offset 0, and the
        // end continues from the number of stations already loaded.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isFirstPage = true;
            loadSongs(0);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            isFirstPage = false;
            loadSongs(songs.size());
        }
    }
}
