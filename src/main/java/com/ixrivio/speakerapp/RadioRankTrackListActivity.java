/*
 * Lists the tracks of one rank, using the number, name and column type sent by
 * RadioRankListActivity, and pages through them with requestRadioList. isRefresh, set in
 * onRefresh, tells trackListener whether to replace or extend tracks. trackListener also keeps the
 * server total, which onItemClick puts into the playlist. A tap checks the phone network and the
 * device state, then sends up to 20 tracks, starting at the tapped one, to the device as a
 * playlist.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioListData;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.NumberedBroadcastAdapter;

import java.util.ArrayList;
import java.util.List;

public class RadioRankTrackListActivity extends BaseEnterActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private PullToRefreshListView listView;
    private VboxApiClient apiClient;
    private NumberedBroadcastAdapter adapter;
    private View titleLayout;
    private ImageView backButton;
    private TextView titleView;

    private List<RadioResource> tracks = new ArrayList<>();
    private String columnType = "";

    private String radioNo = "";
    private String radioName = "";

    private boolean isRefresh = true;
    /**
     * The last totalCount received. If a response lacks a query block, the previous value is kept.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载基础布局
        titleLayout = getLayoutInflater().inflate(R.layout.vbox_title_music_layout, null);
        addContentView(titleLayout);

        initViews();
        loadData();
    }

    private void initViews() {
        adapter = new NumberedBroadcastAdapter(this, tracks, true);
        listView = (PullToRefreshListView) titleLayout.findViewById(R.id.vbox_music_listview);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        backButton = (ImageView) findViewById(R.id.base_title_back);
        titleView = (TextView) findViewById(R.id.base_title);

        backButton.setOnClickListener(this);
    }

    private void loadData() {
        showLoadingDialog(0);
        apiClient = new VboxApiClient();

        // The intent must carry these extras, or the calls throw.
        radioNo = this.getIntent().getExtras().getString("radio_no");
        radioName = this.getIntent().getExtras().getString("radio_name");
        columnType = this.getIntent().getExtras().getString("colunm_type");

        titleView.setText(radioName);
        apiClient.requestRadioList(radioNo, columnType, 0, trackListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one against tracks, so position 1 maps to index 0.
        int index = position - 1;
        // Taps are ignored while no tracks are loaded.
        if (!tracks.isEmpty()) {
            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                return;
            } else {
                // Playback goes ahead only when the device is connected and is in none of the
                // sleep, working or standby states; each of these gives its own toast instead.
                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    } else if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    } else if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                    } else {
                        try {
                            // Carries this rank's number and name, the server total, and the entry
                            // count capped at 20.
                            PlayList playList = new PlayList(radioNo, radioName, 8, total, (tracks.size() > 20 ? 20 : tracks.size()), "");
                            playList.playIndex = index + "";
                            int cur = index;
                            //一次性将列表传递过去。
                            for (int i = 0; i < 20; i++) {
                                playList.addSong(new PlayingListEntity(tracks.get(cur), 2));
                                cur++;
                                if (tracks.size() == cur) {
                                    cur = 0;
                                }
                                if (cur == index) {
                                    break;
                                }
                            }
                            CloudCommandManager.getInstance().playPlayList(playList, 1, this);// 播放控制通知
                        } catch (Exception e) {
                        }
                        ToastUtil.showToast(getString(R.string.vbox_will_play));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                }
            }
        }
    }

    private VboxApiClient.ResponseCallback<RadioListData> trackListener = new VboxApiClient.ResponseCallback<RadioListData>() {
        @Override
        public void onSuccess(ResponseWrapper<RadioListData> data) {
            dismissDialog();

            // Cleared before the response is checked, so a refresh with no resources empties the
            // list.
            if (isRefresh) {
                tracks.clear();
            }
            if (data != null && data.respQryBase != null) {
                total = data.respQryBase.totalCount;
            }
            if (data != null && data.respParam != null && data.respParam.radioResources != null) {
                tracks.addAll(data.respParam.radioResources);
            }

            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();

            // Example: total 60 with 20 loaded enables pull-up; the next request then starts at
            // offset 20.
            if (total > tracks.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onResult(ResponseWrapper<RadioListData> errorResponse) {
            dismissDialog();
            listView.onRefreshComplete();
            // After a server error, loading more stays off until a later successful response.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(errorResponse.respBase.message);
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();

            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(getResources().getString(R.string.net_error));
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            isRefresh = true;
            apiClient.requestRadioList(radioNo, columnType, 0, trackListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            isRefresh = false;
            // Requests the page after the tracks already loaded.
            apiClient.requestRadioList(radioNo, columnType, tracks.size(), trackListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
        }
    }
}
