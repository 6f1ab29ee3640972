/*
 * Lists live radio stations from a request with no category, under the broadcast_hot title, in a
 * pull-to-refresh list paged by offset. onRefresh sets firstPage and calls loadData. The shared
 * responseCallback then either replaces or extends items, records the server total, and allows
 * pulling from the end while more stations remain. A tap that passes network and device state
 * checks queues up to 20 stations, starting with the tapped one, on the device through
 * CloudCommandManager.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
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

public class BroadCastHotActivity extends BaseEnterTitleActivity implements
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private PullToRefreshListView listView;

    private View contentView;

    private BroadcastAdapter2 adapter;

    private List<LiveRadio> items = new ArrayList<LiveRadio>();

    /**
     * When true, the next successful response replaces items instead of appending to them.
     * onRefresh sets it before each load, and it starts true so the first load replaces.
     */
    private boolean firstPage = true;

    /**
     * Server total from the last successful page. playFrom passes it into the PlayList it builds.
     */
    private int totalCount = 0;

    private VboxApiClient requestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.broadcast_songlist_layout, null);
        addContentView(contentView);
        initViews();
        loadData(0);
    }

    private void initViews() {
        // The adapter reads items directly, so any change to items only needs
        // notifyDataSetChanged.
        adapter = new BroadcastAdapter2(this, items, true);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.tag_songlist_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(itemClickListener);
        setTitleText(getString(R.string.broadcast_hot));
    }

    private void loadData(int offset) {
        // A new client is created for every page request.
        requestClient = new VboxApiClient();
        showLoadingDialog(0);
        // offset is the number of stations already loaded. The other arguments are fixed for this
        // screen.
        requestClient.requestLiveRadios("", "", "", "", 1, offset, responseCallback);
    }

    /**
     * position is an index into items, not a list row. The list must not be empty, or items.get
     * fails.
     */
    private void playFrom(int position) {
        PlayList playList =
                new PlayList("", "", 5,
                        totalCount, (items.size() > 20 ? 20 : items.size()), "");
        // The starting index is stored as a string, for example "3".
        playList.playIndex = position + "";
        // queue up to 20 stations starting at the clicked one, wrapping around the list
        int i = position;
        for (int index = 0; index < 20; index++) {
            playList.addSong(new PlayingListEntity(items.get(i)));
            ++i;
            // Past the last station the walk wraps to index 0. For example, 5 stations starting at
            // 3 queue 3, 4, 0, 1, 2.
            if (items.size() == i) {
                i = 0;
            }
            // Coming back to the start ends the walk, so a list shorter than 20 queues each
            // station exactly once.
            if (i == position) {
                break;
            }
        }
        CloudCommandManager.getInstance().playPlayList(playList, 1, BroadCastHotActivity.this);
        ToastUtil.showToast
                (getString(R.string.vbox_will_play));
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            firstPage = true;
            loadData(0);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            firstPage = false;
            loadData(items.size());
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // The checks run in order, and the first that fails toasts its reason and ignores the
            // tap.
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                return;
            }

            if (!CloudCommandManager.getInstance().isConnected()) {
                ToastUtil.showToast(R.string.vbox_offline_forbiden);
                return;
            }

            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast
                        (getString(R.string.vbox_offline_sleep));
                return;
            }

            if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast
                        (getString(R.string.vbox_is_learning_forbiden));
                return;
            }

            if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
                return;
            }

            // The click position is one ahead of the items index, so row position 1 starts from
            // items[0].
            playFrom(position - 1);
        }
    };

    VboxApiClient.ResponseCallback<LiveRadioInfosResponse> responseCallback = new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> response) {
            dismissDialog();
            if (response.isSuccess()) {
                // This local shadows the field. Both take the same server total, and the local one
                // decides the pull mode below.
                int totalCount = (response != null && response.respQryBase != null) ? response.respQryBase.totalCount : 0;
                if (firstPage) {
                    items.clear();
                }
                if (response.respParam != null && response.respParam.liveRadioInfos != null) {
                    // Stations are appended as received, with no duplicate check.
                    items.addAll(response.respParam.liveRadioInfos.items);
                }
                if (response != null && response.respQryBase != null) {
                    BroadCastHotActivity.this.totalCount = response.respQryBase.totalCount;
                }

                if (adapter == null) {
                    adapter = new BroadcastAdapter2(BroadCastHotActivity.this, items, true);
                    listView.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();

                // For example, a total of 45 with 20 loaded allows a pull from the end, which then
                // requests offset 20.
                if (totalCount > items.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }

        // Stops the refresh, turns off loading more, and always toasts the server's message,
        // keeping the current list.
        @Override
        public void onResult(ResponseWrapper<LiveRadioInfosResponse> response) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(response.respBase.message);
        }

        // A network failure keeps the loaded stations and only toasts, after stopping the refresh
        // and turning off loading more.
        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(getString(R.string.request_net_error));
        }
    };

}
