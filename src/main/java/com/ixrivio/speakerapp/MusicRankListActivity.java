/*
 * Shows the items of one music column with pull-down refresh and pull-up paging. loadData reads
 * the column number, type and name from the intent extras, sets the title and requests the first
 * page. rankListener then fills musicItems and uses the server total to decide whether further
 * pages may be pulled. isFirstPage tells that callback whether a reply replaces the list or
 * extends it, and onRefresh sets it before each request. A footer view is attached to the list
 * once items arrive.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.MusicItemAdapter;

import java.util.ArrayList;

public class MusicRankListActivity extends BaseEnterTitleActivity implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private VboxApiClient musicApi;
    private View rootView;
    /**
     * Kept across pages and handed to each adapter. Its size is the offset for the next page.
     */
    private ArrayList<ColumnInfo> musicItems = new ArrayList<ColumnInfo>();
    private MusicItemAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * True makes the next reply replace musicItems; false appends to it. It starts true for the
     * first load.
     */
    private boolean isFirstPage = true;
    private View footerView;
    private ImageView logoView;
    private String columnNo;
    private String columnType;
    private String columnName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.vbox_music_layout, null);
        addContentView(rootView);
        initViews();
        loadData();
    }

    private void initViews() {
        showSearchButton();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.vbox_music_listview);
        listView.setOnRefreshListener(this);
        // The footer is built here but attached to the list only once a reply with items arrives.
        footerView = getLayoutInflater().inflate(R.layout.baidu_logo_foot_layout, null);
        logoView = (ImageView) footerView.findViewById(R.id.foot_logo_migu);
        if (DeviceSkinManager.getInstance().matchesCodeA(DeviceSkinManager.getInstance().getDeviceModel())||
        		DeviceSkinManager.getInstance().matchesCodeB(DeviceSkinManager.getInstance().getDeviceModel())||
        		DeviceSkinManager.getInstance().matchesCodeL(DeviceSkinManager.getInstance().getDeviceModel())||
        		DeviceSkinManager.getInstance().matchesCodeM(DeviceSkinManager.getInstance().getDeviceModel())) {
        	logoView.setVisibility(View.GONE);
		} else {
			logoView.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        showLoadingDialog(0);
        // getExtras() must not be null here, since it is dereferenced three times. The keys are
        // read exactly as spelled.
        columnNo = getIntent().getExtras().getString("column_no");
        columnType = getIntent().getExtras().getString("colunm_type");
        columnName = getIntent().getExtras().getString("colunm_name");
        setTitleText(columnName);
        musicApi = new VboxApiClient();
        // An adapter over the still-empty list is set before the first request, so the list has
        // one while loading.
        adapter = new MusicItemAdapter(this, musicItems);
        listView.getRefreshableView().setAdapter(adapter);
        // Offset 0 asks for the first page.
        musicApi.requestColumns(columnNo, columnType, 0, rankListener);
    }

    private VboxApiClient.ResponseCallback<ColumnResponse> rankListener = new VboxApiClient.ResponseCallback<ColumnResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<ColumnResponse> response) {
            dismissDialog();
            if (isFirstPage) {
                // The list is cleared only when the reply arrives, so the previous items stay on
                // screen during a pull-down refresh.
                musicItems.clear();
            }

            int pageCount = 0;
            if (response != null && response.respQryBase != null) {
                pageCount = response.respQryBase.totalCount;
            }

            if (response != null && response.respParam != null && response.respParam.columnResInfo != null && response.respParam.columnResInfo.musicCompresInfos != null) {
                musicItems.addAll(response.respParam.columnResInfo.musicCompresInfos);
                // Removing the footer before adding it keeps a single footer when several pages
                // arrive. A new adapter over the same list is then set.
                listView.getRefreshableView().removeFooterView(footerView);
                listView.getRefreshableView().addFooterView(footerView);
                adapter = new MusicItemAdapter(MusicRankListActivity.this, musicItems);
                listView.getRefreshableView().setAdapter(adapter);
            }
            listView.onRefreshComplete();
            // With a total of 30 and 20 items held, mode BOTH enables a pull from the end, which
            // asks for offset 20. Once all 30 are held, only pull-down refresh is left.
            if (pageCount > musicItems.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            listView.onRefreshComplete();
            // After a failed request only pull-down refresh stays available, even when more pages
            // exist.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(R.string.request_net_error);

        }

        @Override
        public void onResult(ResponseWrapper<ColumnResponse> response) {
            dismissDialog();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The toast is shown only when the reply carries a message text.
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }

        }

    };

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // 下拉的时候需要刷新
            showLoadingDialog(0);
            // Marks the coming reply as a replacement of the whole list.
            isFirstPage = true;
            musicApi.requestColumns(columnNo, columnType, 0, rankListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            isFirstPage = false;
            // The offset is the number of items already held. With 20 held, the next page starts
            // at 20 and is appended to the list.
            musicApi.requestColumns(columnNo, columnType, musicItems.size(), rankListener);
        }

    }
}
