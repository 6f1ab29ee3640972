/*
 * Lists the user's collected live radio stations in a pull-to-refresh list with swipe menus. It
 * loads them from the server page by page, removes a station from the collection through a swipe
 * button, and sends a tapped station plus the ones after it to the connected speaker as a play
 * list. The first load and both pull directions send requests that all land in pageCallback, which
 * fills the shared songs list and sets which pulls are allowed. firstPage is set before each
 * request and tells the callback whether to replace or append.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.BroadcastListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class BroadcastCollectActivity extends BaseEnterTitleActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private PullToRefreshListView listView;
    private BroadcastListAdapter2 adapter;
    private VboxApiClient httpApi;

    /**
     * Backing list handed to the adapter at construction; every callback that changes it calls
     * notifyDataSetChanged afterwards.
     */
    private List<LiveRadio> songs = new ArrayList<LiveRadio>();
    /**
     * True makes the next successful page replace songs and false appends it; it starts true so
     * the first load from onCreate replaces.
     */
    private boolean firstPage = true;
    /**
     * Server totalCount from the last successful page, passed as the total when a play list is
     * built; it keeps its old value when a page carries no count.
     */
    private int total = 0;

    /**
     * Opens this screen from any Context with a plain Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BroadcastCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared handler for the first load and both pull directions, so it depends on firstPage
     * having been set before the request went out.
     */
    VboxApiClient.ResponseCallback<LiveRadioInfosResponse> pageCallback = new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> result) {
            adapter.setNoWifi(false);
            dismissDialog();

            // Only a result whose isSuccess is true changes songs, the pull mode or the refresh
            // indicator.
            if (result.isSuccess()) {
                if (firstPage) {
                    songs.clear();
                }

                if (result.respParam != null && result.respParam.liveRadioInfos != null
                        && result.respParam.liveRadioInfos.items != null) {
                    songs.addAll(result.respParam.liveRadioInfos.items);
                }
                int count;
                if (result != null && result.respQryBase != null) {
                    count = result.respQryBase.totalCount;
                    total = count;
                } else {
                    count = 0;
                }

                // Example: totalCount 45 with 20 stations held gives BOTH, so a pull from the end
                // can fetch more; with 45 held it gives DISABLED, which also turns off pull from
                // the start.
                if (count > songs.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onResult(ResponseWrapper<LiveRadioInfosResponse> result) {
            adapter.setNoWifi(false);
            adapter.notifyDataSetChanged();
            dismissDialog();

            listView.onRefreshComplete();
            ToastUtil.showToast(result.respBase.message);
        }

        @Override
        public void onError(VolleyError arg0) {
            // Marks the adapter as having no network before redrawing, the reverse of the false
            // set on each reply.
            adapter.setNoWifi(true);
            adapter.notifyDataSetChanged();
            dismissDialog();

            listView.onRefreshComplete();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.activity_broadcast_collect, null);
        addContentView(contentView);

        setTitleText(getString(R.string.broadcast_collected));
        // initViews runs first because the swipe menu reads the list view, and loadData needs the
        // client and adapter that initViews creates.
        initViews();
        setListeners();
        initSwipeMenu();
        loadData();

    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        httpApi = new VboxApiClient();
        adapter = new BroadcastListAdapter2(this, songs);
        listView.setAdapter(adapter);

        hideSearchButton();
    }

    private void setListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Rows of view type 0 get an empty menu and so no swipe button; every other row gets one red
     * 73 dp button whose click goes to cancelSubscribe.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                if(menu.getViewType() == 0) {
                    return ;
                }
                SwipeMenuItem cancle = new SwipeMenuItem(BroadcastCollectActivity.this);
                cancle.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                cancle.setWidth(DisplayUtils.dpToPx(BroadcastCollectActivity.this, 73.0F));
                cancle.setTitle(R.string.swipe_menu_cancel_subscibe);
                cancle.setTitleColor(getResources().getColor(R.color.white));
                cancle.setTitleSize(15);
                menu.addMenuItem(cancle);
            }

        };
        ((SwipeMenuListView) listView.getRefreshableView()).setMenuCreator(creator);

        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                cancelSubscribe(position);
                return false;
            }
        });
    }

    /**
     * Sends a collect request with the station's number and name; the position captured here is
     * the row removed once the server answers with success.
     */
    protected void cancelSubscribe(final int position) {
        showLoadingDialog(0);
        final LiveRadio radio = songs.get(position);

        httpApi.requestCollect("2", radio.radioNo, VboxApiClient.modeThreeB, radio.radioName,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

                    @Override
                    public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                        dismissDialog();
                        // A failed or null response only hides the dialog, and songs stays as it
                        // was.
                        if (response != null && response.isSuccess()) {
                            songs.remove(position);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(R.string.cancel_subscibe);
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
     * Requests offset 0 with firstPage still at its initial true, so the result replaces songs.
     */
    private void loadData() {
        showLoadingDialog(0);
        httpApi.requestCollectBroadcasts(0, pageCallback);
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        showLoadingDialog(1);

        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            firstPage = true;
            httpApi.requestCollectBroadcasts(0, pageCallback);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            firstPage = false;
            httpApi.requestCollectBroadcasts(songs.size(), pageCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int listposition, long id) {
        // Shifts the list position down by one to index songs; any position outside songs, such as
        // the row before the data, is ignored.
        int position = listposition - 1;

        if (position < 0 || position >= songs.size()) {
            return;
        }

        // Checks run in order: phone network, speaker connection, then three speaker states, each
        // showing its own toast and returning before anything is played.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
            return;
        }
        if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(R.string.vbox_offline_sleep);
                return ;
            }

            if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(R.string.vbox_is_learning_forbiden);
                return;
            }

            if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(R.string.vbox_is_call);
                return;
            }
        } else {
            ToastUtil.showToast(R.string.vbox_offline_forbiden);
            return;
        }

        LiveRadio entity = songs.get(position);

        // A station with status "0" is not played, and an out-of-stock icon toast is shown
        // instead.
        if (entity != null && "0".equals(entity.status)) {
            ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
            return;
        }

        try {
            // The play list holds at most 20 stations, so its count is the smaller of 20 and
            // songs.size(); playIndex records the tapped index in songs.
            PlayList list = new PlayList("", "", 5, total, (songs.size() > 20) ? 20 : songs.size(), "");
            list.playIndex = "" + position;
            // Walks forward from the tapped station, wrapping to 0 at the end and stopping after
            // 20 adds or on reaching the start again. With 25 stations and a tap on 22 it adds 22,
            // 23, 24, then 0 to 16; with 5 stations and a tap on 3 it adds 3, 4, 0, 1, 2.
            int next = position;
            for (int i = 0; i < 20; i++) {
                list.addSong(new PlayingListEntity(songs.get(next)));
                next++;
                if (songs.size() == next) {
                    next = 0;
                }
                if (next == position) {
                    break;
                }
            }
            CloudCommandManager.getInstance().playPlayList(list, 1, this);
        } catch (Exception e) {
            // do nothing
        }
        ToastUtil.showToast(R.string.vbox_will_play);
    }

}
