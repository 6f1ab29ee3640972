/*
 * Lists the radio albums under one rank and pages through them with requestRadioList, using an
 * offset. The rank number, name and column type come from the extras that RadioRankListActivity
 * sends. isRefresh, set in onRefresh, tells albumListener whether to replace or extend albums.
 * Tapping an album opens RadioSongListActivity for it.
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
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.CollectAdapter;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class RadioRankAlbumListActivity extends BaseEnterActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private PullToRefreshListView listView;
    private VboxApiClient apiClient;
    private CollectAdapter adapter;
    private View titleLayout;
    private ImageView backButton;
    private TextView titleView;

    private List<RadioInfo> albums = new ArrayList<>();
    private String columnType = "";

    private String radioNo = "";
    private String radioName = "";

    /**
     * Set before each request: true replaces albums with the response, false appends it.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载基础布局
        titleLayout = getLayoutInflater().inflate(R.layout.vbox_title_music_layout, null);
        // The layout must be added before initViews, because the title views are looked up in the
        // activity's hierarchy.
        addContentView(titleLayout);
        initViews();
        loadData();
    }

    private void initViews() {
        adapter = new CollectAdapter(this, albums);
        listView = (PullToRefreshListView) titleLayout.findViewById(R.id.vbox_music_listview);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        // These views are looked up on the activity as a whole, not inside titleLayout.
        backButton = (ImageView) findViewById(R.id.base_title_back);
        titleView = (TextView) findViewById(R.id.base_title);

        backButton.setOnClickListener(this);
    }

    private void loadData() {
        showLoadingDialog(0);
        // The client is created here, and onRefresh reuses it, so loadData has to run before any
        // pull.
        apiClient = new VboxApiClient();

        // The intent must carry extras, or this line throws. The key spelling "colunm_type"
        // matches what the rank list sends.
        radioNo = this.getIntent().getExtras().getString("radio_no");
        radioName = this.getIntent().getExtras().getString("radio_name");
        columnType = this.getIntent().getExtras().getString("colunm_type");

        titleView.setText(radioName);
        apiClient.requestRadioList(radioNo, columnType, 0, albumListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one against albums, so position 1 opens albums.get(0).
        RadioInfo tempAlbum = albums.get(position - 1);
        RadioSongListActivity.start(this, tempAlbum.radioNo, tempAlbum.radioName, StringUtils.getPrimaryUrl(tempAlbum.radioPics));
    }

    private VboxApiClient.ResponseCallback<RadioListData> albumListener = new VboxApiClient.ResponseCallback<RadioListData>() {
        @Override
        public void onSuccess(ResponseWrapper<RadioListData> data) {
            dismissDialog();

            // The list is cleared before the response is checked, so a refresh that returns no
            // radio infos leaves the list empty.
            if (isRefresh) {
                albums.clear();
            }
            // Falls back to 0 when there is no query block, which turns off loading more.
            int albumCnt = data != null && data.respQryBase != null ? data.respQryBase.totalCount : 0;
            if (data != null && data.respParam != null && data.respParam.radioInfos != null) {
                albums.addAll(data.respParam.radioInfos);
            }

            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();

            // Example: 30 albums in total with 10 loaded gives BOTH, and the next pull-up requests
            // offset 10.
            if (albumCnt > albums.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onResult(ResponseWrapper<RadioListData> errorResponse) {
            dismissDialog();
            listView.onRefreshComplete();
            // After an error, only pull-down refresh stays available until a later success.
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
            apiClient.requestRadioList(radioNo, columnType, 0, albumListener);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            isRefresh = false;
            // Continues after the albums already loaded.
            apiClient.requestRadioList(radioNo, columnType, albums.size(), albumListener);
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
