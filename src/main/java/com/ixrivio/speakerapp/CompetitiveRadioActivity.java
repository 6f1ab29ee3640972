/*
 * Shows one radio column as a paged pull-to-refresh list, and starts playback on the speaker when
 * a row is tapped. The column request arrives as JSON in the "colunm_type" extra. loadRadioData
 * parses it into a ModelRequest, forces sortType "2" and asks VboxApiClient for the first page.
 * responseListener adds each page to items, tracks totalCount, and allows pulling from the end
 * only while more remain. A tap checks the network and CloudCommandManager state, then sends a
 * PlayList of up to 20 items, starting at the tapped one and wrapping round.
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
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.ModelRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.NumberedBroadcastAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveRadioActivity extends BaseEnterActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private PullToRefreshListView listView;
    private VboxApiClient dataLoader;
    private NumberedBroadcastAdapter adapter;
    /**
     * The inflated content layout. The list view is looked up inside it rather than through the
     * activity.
     */
    private View headerView;

    private List<RadioResource> items = new ArrayList<RadioResource>();
    private String columnType = "";
    private String radioName = "";
    /**
     * Set by onRefresh before each request. When it is true the next success replaces items; when
     * false, the next success appends to them.
     */
    private boolean firstPage = true;
    /**
     * The server's reported total. It decides whether more pages exist and is also handed to the
     * PlayList.
     */
    private int totalCount = 0;
    private ModelRequest requestParams;
    private ImageView backButton;
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView = getLayoutInflater().inflate(R.layout.vbox_title_music_layout, null);
        addContentView(headerView);
        initViews();
        loadRadioData();
    }

    private void initViews() {
        adapter = new NumberedBroadcastAdapter(this, items, true);
        listView = (PullToRefreshListView) headerView.findViewById(R.id.vbox_music_listview);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        backButton = (ImageView)findViewById(R.id.base_title_back);
        titleView = (TextView)findViewById(R.id.base_title);
        backButton.setOnClickListener(this);
    }

    private VboxApiClient.ResponseCallback<RadioResInfosResponse> responseListener
    = new VboxApiClient.ResponseCallback<RadioResInfosResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<RadioResInfosResponse> response) {
            dismissDialog();
            // A pull from the start reloads page one, so the old rows are dropped before the new
            // ones are added. A first page with no items therefore leaves the list empty.
            if (firstPage) {
                items.clear();
            }
            if (response != null && response.respQryBase != null) {
                totalCount = response.respQryBase.totalCount;
            }
            if (response != null && response.respParam != null && response.respParam.result != null &&  response.respParam.result.radioResInfos != null) {
                items.addAll(response.respParam.result.radioResInfos);
            }
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            // Suppose totalCount is 45 and 20 items are loaded: BOTH allows pulling up for more.
            // Once all 45 are loaded, only pull-down refresh remains. A response without
            // respQryBase keeps the previous totalCount.
            if (totalCount > items.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            listView.onRefreshComplete();
            // After a failure, loading more is switched off until a later successful response sets
            // the mode again.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(CompetitiveRadioActivity.this.getResources().getString(R.string.net_error));
        }

        @Override
        public void onResult(ResponseWrapper<RadioResInfosResponse> response) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Shows the server's message from respBase and, like onError, turns off loading more.
            ToastUtil.showToast(response.respBase.message);
        }
    };

    private void loadRadioData() {
        showLoadingDialog(0);
        dataLoader = new VboxApiClient();
        radioName = getIntent().getExtras().getString("radio_name");
        columnType = getIntent().getExtras().getString("colunm_type");
        titleView.setText(radioName);
        requestParams = JsonUtils.fromJson(columnType, ModelRequest.class);
        if (requestParams != null) {
            // Set only when parsing produced a request object.
            requestParams.sortType = "2";
        }
        // The second argument is the start offset: 0 here, and items.size() when onRefresh loads
        // the next page.
        dataLoader.requestModel(requestParams, 0, responseListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Skips the pull-to-refresh header row at list position 0, so the first data row maps to
        // items index 0.
        position -= 1;
        if (items.isEmpty()) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }
        // The checks run in order: isPlayingMode, then isWorkingState, then isStandbyState. Each
        // blocks playback with its own toast, and a play list is sent only when none applies.
        if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            } else if (CloudCommandManager.getInstance().isWorkingState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            } else if (CloudCommandManager.getInstance().isStandbyState()) {
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            } else {
                try {
                    // The count passed is items.size() capped at 20, which matches the most the
                    // loop below adds.
                    PlayList playList = new PlayList(requestParams.columnNo, requestParams.columnNo, 8, totalCount, items.size() > 20 ? 20 : items.size(), "");
                    playList.playIndex = position + "";
                    // Walks from the tapped item round to the start of the list, adding at most 20
                    // songs. With 5 items and a tap on index 3, it adds 3, 4, 0, 1, 2 and stops
                    // when i comes back to 3. With 30 items and a tap on index 25, it adds 25 to
                    // 29 and then 0 to 14.
                    int count = 0;
                    int i =position;
                    while (count< 20) {
                        count++;
                        playList.addSong(new PlayingListEntity(items.get(i),2));
                        i++;
                        if (items.size() == i) {
                            i = 0;
                        }
                        if(i == position){
                            break;
                        }
                    }
                    CloudCommandManager.getInstance().playPlayList(playList, 1, this);
                } catch (Exception e) {
                }
                // Shown once the play list has been sent, or after an exception while building or
                // sending it has been caught.
                ToastUtil.showToast(getString(R.string.vbox_will_play));
            }
        } else {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The current mode tells which end was pulled. The start reloads from offset 0, and the
        // end asks for the next page, beginning at the number of items already held.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            firstPage = true;
            dataLoader.requestModel(requestParams, 0, responseListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            firstPage = false;
            dataLoader.requestModel(requestParams, items.size(), responseListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
