/*
 * Lists the radio rank categories from requestRadioRank, paged by offset, with pull-down refresh
 * and pull-up loading. A tapped rank is routed by its rankResType: "1" opens the album list and
 * "2" opens the track list. Both receive the same three extras, under the keys those screens read.
 * Ranks of any other type do nothing when tapped.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.RankInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioRankData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.BroadcastAdapter;

import java.util.ArrayList;
import java.util.List;

public class RadioRankListActivity extends BaseEnterTitleActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private View rootView;

    private PullToRefreshListView listView;
    private BroadcastAdapter adapter;
    private VboxApiClient apiClient;

    private List<RankInfo> items = new ArrayList<>();

    /**
     * Set in onRefresh before each request: true makes the next result replace items, false
     * appends to them.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.vbox_music_layout, null);
        addContentView(rootView);

        initTitle();
        initListView();
        loadRadioRankList();
    }

    private void initTitle() {
        showSearchButton();
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.vbox_music_listview);

        adapter = new BroadcastAdapter(this, items);
        // The adapter and the click listener are set on the inner list view, and the positions it
        // reports are still shifted by one against items.
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);

        listView.setOnRefreshListener(this);
    }
    

    private void loadRadioRankList() {
    	
    	// The title comes from the "colunm_name" extra; the activity needs intent extras, or this
    	// line throws.
    	setTitleText(this.getIntent().getExtras().getString("colunm_name"));
        showLoadingDialog(0);
        // The client is kept in a field because onRefresh sends its later requests through it.
        apiClient = new VboxApiClient();
        apiClient.requestRadioRank("1", 0, responseListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to items.get(0).
        RankInfo rankInfo = items.get(position - 1);
        // The rank number, name and type are forwarded under the keys read by
        // RadioRankAlbumListActivity and RadioRankTrackListActivity.
        if ("1".equals(rankInfo.rankResType)) {
            Intent albumIntent = new Intent(this, RadioRankAlbumListActivity.class);
            albumIntent.putExtra("radio_name", rankInfo.rankName);
            albumIntent.putExtra("colunm_type", rankInfo.rankResType);
            albumIntent.putExtra("radio_no", rankInfo.rankNo);
            startActivity(albumIntent);
        } else if ("2".equals(rankInfo.rankResType)) {
            Intent trackIntent = new Intent(this, RadioRankTrackListActivity.class);
            trackIntent.putExtra("radio_name", rankInfo.rankName);
            trackIntent.putExtra("colunm_type", rankInfo.rankResType);
            trackIntent.putExtra("radio_no", rankInfo.rankNo);
            startActivity(trackIntent);
        }
    }
    VboxApiClient.ResponseCallback<RadioRankData> responseListener = new VboxApiClient.ResponseCallback<RadioRankData>() {

        @Override
        public void onSuccess(ResponseWrapper<RadioRankData> data) {
            dismissDialog();
            // The refresh indicator is stopped before the response is checked, so it ends even
            // when no ranks arrive.
            listView.onRefreshComplete();
            if (data != null && data.respParam != null && data.respParam.radioRanks != null) {
                // Unlike the other list screens, clearing happens only when ranks are present, so
                // a refresh with no ranks keeps the old list and the current mode.
                if (isRefresh) {
                    items.clear();
                }
                items.addAll(data.respParam.radioRanks);

                // Falls back to 0 when there is no query block. Example: a total of 40 with 20
                // loaded allows loading more; 0 keeps pull-down refresh only.
                int total = data != null && data.respQryBase != null ? data.respQryBase.totalCount : 0;

                adapter.notifyDataSetChanged();

                if (total > items.size()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else if (data != null && data.respBase != null) {
                ToastUtil.showToast(data.respBase.message);
            }
        }

        @Override
        public void onResult(ResponseWrapper<RadioRankData> errorResponse) {
            dismissDialog();

            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(errorResponse.respBase.message);
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();

            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ToastUtil.showToast(R.string.request_net_error);
        }

    };

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The dialog is shown before the mode is checked, with a different argument than the first
        // load.
        showLoadingDialog(1);
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefresh = true;
            apiClient.requestRadioRank("1", 0, responseListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            isRefresh = false;
            // Continues from the number of ranks already loaded, for example offset 20 after one
            // page of 20.
            apiClient.requestRadioRank("1", items.size(), responseListener);
        }
    }

}
