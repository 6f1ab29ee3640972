/*
 * Lists the sub-columns of one radio column. They are loaded page by page through
 * VboxApiClient.requestColumns, using the column number, title and type from the Intent.
 * responseListener replaces or appends rows depending on firstPage. It allows pulling from the end
 * only while the server's totalCount exceeds what is loaded. A tap opens
 * CompetitiveRadioSongListActivity for that sub-column with its content, name, number and one
 * picture URL.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.BroadcastAdapter3;
import com.ixrivio.speakerapp.songlist.CompetitiveRadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveRadioMoreActivity extends BaseEnterTitleActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    private PullToRefreshListView listView;
    private VboxApiClient dataLoader;
    private BroadcastAdapter3 adapter;
    private View headerView;

    /**
     * The list backing BroadcastAdapter3. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter sees each new page.
     */
    private List<ColumnInfo4> items = new ArrayList<ColumnInfo4>();
    private String columnType = "";
    private String columnTitle = "";
    private String columnNo = "";
    /**
     * Set by onRefresh just before each request and read when that response succeeds, to choose
     * between replacing and appending.
     */
    private boolean firstPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
        addContentView(headerView);
        initViews();
        loadData();
    }

    private void initViews() {
        adapter = new BroadcastAdapter3(this, items);
        listView = (PullToRefreshListView) headerView.findViewById(R.id.vbox_music_listview);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private VboxApiClient.ResponseCallback<ColumnResponse> responseListener
    = new VboxApiClient.ResponseCallback<ColumnResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<ColumnResponse> response) {
            dismissDialog();
            if (firstPage) {
                items.clear();
            }
            // Computed fresh for each response, so a missing respQryBase counts as 0 and turns off
            // loading more. For example, a total of 30 with 10 items loaded allows pulling up, and
            // 10 of 10 does not.
            int totalCount = (response != null && response.respQryBase != null)? response.respQryBase.totalCount : 0;
            if (response != null && response.respParam != null && response.respParam.columnResInfo != null &&  response.respParam.columnResInfo.columns != null && response.respParam.columnResInfo.columns.items != null) {
                items.addAll(response.respParam.columnResInfo.columns.items);
            }
            if (totalCount > items.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // The mode is set before the refresh finishes, so the list's pull options are already
            // correct once the spinner clears.
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(VolleyError error) {
            // Neither error path changes the mode, so after a failed load-more the user can pull
            // up again to retry.
            dismissDialog();
            listView.onRefreshComplete();
            ToastUtil.showToast(CompetitiveRadioMoreActivity.this.getResources().getString(R.string.net_error));
        }

        @Override
        public void onResult(ResponseWrapper<ColumnResponse> response) {
            dismissDialog();
            listView.onRefreshComplete();
            ToastUtil.showToast(response.respBase.message);
        }
    };

    private void loadData() {
        showLoadingDialog(0);
        dataLoader = new VboxApiClient();
        columnNo = getIntent().getExtras().getString("column_no");
        columnTitle = getIntent().getExtras().getString("column_title");
        columnType = getIntent().getExtras().getString("column_type");
        setTitleText(columnTitle);
        // Offset 0 asks for the first page. onRefresh passes items.size() to continue after the
        // rows already loaded.
        dataLoader.requestColumns(columnNo, columnType, 0, responseListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Skips the header row at list position 0, so the first data row maps to items index 0.
        position -= 1;
        ColumnInfo4 item = items.get(position);
        // The picture field columnPics goes through StringUtils.getPrimaryUrl before it is passed
        // on, so the song list screen receives a single URL string.
        CompetitiveRadioSongListActivity.start(this, item.columnContent, item.columnName, item.columnNo, StringUtils.getPrimaryUrl(item.columnPics));
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Pull-down sets firstPage so the success handler drops the old rows. Pull-up clears it so
        // the next page is appended after the current items.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            firstPage = true;
            dataLoader.requestColumns(columnNo, columnType, 0, responseListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            firstPage = false;
            dataLoader.requestColumns(columnNo, columnType, items.size(), responseListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
