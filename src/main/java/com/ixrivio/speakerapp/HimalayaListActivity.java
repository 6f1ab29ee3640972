/*
 * Shows a pageable list of radios for one column, requested through VboxApiClient.requestColumns
 * with the radio number, column type and title taken from the launching intent. The layout is
 * inflated and added first, initList binds a CollectAdapter over items to the list found inside
 * it, and loadData reads the extras and requests offset 0. Pull-down reloads from offset 0 and
 * pull-up asks for the page after the loaded items. The refreshing flag, set before each request,
 * tells the shared callback whether to replace or append. Tapping a radio opens
 * RadioSongListActivity with its number, name and primary picture URL.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.CollectAdapter;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class HimalayaListActivity extends BaseEnterTitleActivity implements
        AdapterView.OnItemClickListener, OnRefreshListener<SwipeMenuListView> {
    private PullToRefreshListView listView;

    private List<RadioInfo> items = new ArrayList<>();
    private CollectAdapter adapter;
    private VboxApiClient requester;

    private String colunmType = "";
    private String radioNo = "";
    private String radioName = "";

    /**
     * True while the pending request is a reload from offset 0, so onSuccess clears items first;
     * false for a pull-up page, which is appended.
     */
    private boolean refreshing = true;

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rootView holds the list, so it is added before initList searches it for the list view.
        rootView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
        addContentView(rootView);

        initList();
        loadData();
    }

    private void initList() {
        adapter = new CollectAdapter(this, items);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.vbox_music_listview);
        ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void loadData() {
        showLoadingDialog(0);
        requester = new VboxApiClient();
        // The intent must carry extras with radio_no, radio_name and colunm_type; they are read
        // here because the first request needs radioNo and colunmType.
        radioNo = getIntent().getExtras().getString("radio_no");
        radioName = getIntent().getExtras().getString("radio_name");
        colunmType = getIntent().getExtras().getString("colunm_type");
        setTitleText(radioName);
        requester.requestColumns(radioNo, colunmType, 0, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        // Positions run one ahead of items, so position 1 opens items[0].
        RadioInfo info = items.get(position - 1);
        RadioSongListActivity.start(this, info.radioNo, info.radioName, StringUtils.getPrimaryUrl(info.radioPics));
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Pull-down reloads from offset 0; pull-up passes the current count as the offset, e.g. 20
        // loaded items request from 20.
        if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            refreshing = true;
            requester.requestColumns(radioNo, colunmType, 0,
                    callback);
        } else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            refreshing = false;
            requester.requestColumns(radioNo, colunmType,
                    items.size(), callback);
        }
    }

    private VboxApiClient.ResponseCallback<ColumnResponse> callback = new VboxApiClient.ResponseCallback<ColumnResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<ColumnResponse> rw) {
            dismissDialog();
            // Items are cleared on a reload before the reply is checked, so a reload whose reply
            // lacks the radio list leaves the list empty.
            if (refreshing) {
                items.clear();
            }

            int totalCount = 0;

            // Radios come from columnResInfo.data.radioList; if any level is missing, nothing is
            // added.
            if (rw != null
                    && rw.respParam != null
                    && rw.respParam.columnResInfo != null
                    && rw.respParam.columnResInfo.data != null
                    && rw.respParam.columnResInfo.data.radioList != null) {
                items.addAll(rw.respParam.columnResInfo.data.radioList);
            }

            // totalCount stays 0 without a query base, which leaves only pull-down enabled.
            if (rw != null && rw.respQryBase != null) {
                totalCount = rw.respQryBase.totalCount;
            }

            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            // Example: total 45 with 20 loaded enables BOTH; once 45 are loaded only
            // PULL_FROM_START remains, so no further page is asked for.
            if (totalCount > items.size()) {
                listView.setMode(Mode.BOTH);
            } else {
                listView.setMode(Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onResult(ResponseWrapper<ColumnResponse> rw) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(Mode.PULL_FROM_START);
            // Only result code 00028 shows the server message; the refresh is ended and paging
            // reset either way.
            if (com.iflytek.utils.string.StringUtils.equals(rw.respBase.code, "00028")) {
                ToastUtil.showToast(rw.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(Mode.PULL_FROM_START);
            // A network failure keeps the loaded items and shows a fixed error text.
            ToastUtil.showToast(getResources().getString(R.string.net_error));
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
