/*
 * Shows a grid of courses for one series chosen by the intent extras (name, number, type). The
 * courses are fetched a page at a time through requestNoeRes, with the current list size as the
 * offset. The adapter's last-item callback asks for the next page while hasMore is set and no load
 * is already running; the shared response callback either replaces or appends to the list. Tapping
 * an item marks it selected and, if the phone network and the device's cloud connection are both
 * up, sends that item's book info to CloudCommandManager.startLearning.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeBookInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.ClassItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewConceptEnglishCalssActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassItemAdapter.OnLastItemListener {
    private ImageView backButton;
    private TextView titleView;
    private GridView gridView;
    private ClassItemAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<NoeColumn> courseList = new ArrayList<>();

    private String followType;
    // 跟读名称
    private String followName;
    // 跟读id
    private String followNo;
    // 请求类
    private VboxApiClient requestManager;
    /**
     * hasMore is worked out from totalCount on each successful page. loadingMore stops the
     * last-item callback from firing a second request while one is still running.
     */
    private boolean hasMore = false;
    private boolean loadingMore = false;

    /**
     * 获取课程列表请求回调
     */
    VboxApiClient.ResponseCallback<NoeResponse> requestCallback = new VboxApiClient.ResponseCallback<NoeResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<NoeResponse> noeResponseResponseWrapper) {
            dismissDialog();
            // A response whose body or column list is null leaves the list and hasMore unchanged,
            // but still resets loadingMore below.
            if (noeResponseResponseWrapper != null) {
                if (noeResponseResponseWrapper.respParam != null) {
                    if (noeResponseResponseWrapper.respParam.noeColumnInfo != null) {
                        // A fresh load replaces the list and a load-more request appends to it.
                        // loadingMore is reset once each response has been handled.
                        if (!loadingMore) {
                            // 非加载更多时清除之前内容
                            courseList.clear();
                        }

                        courseList.addAll(noeResponseResponseWrapper.respParam.noeColumnInfo);
                        adapter.notifyDataSetChanged();

                        // Example: with totalCount 25 and 20 items loaded, hasMore is true; once
                        // 25 items are loaded it becomes false and paging stops.
                        if (noeResponseResponseWrapper.respQryBase.totalCount > courseList.size()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                }
            }
            loadingMore = false;
        }

        @Override
        public void onResult(ResponseWrapper<NoeResponse> noeResponseResponseWrapper) {
            dismissDialog();
            loadingMore = false;
            ToastUtil.showToast(noeResponseResponseWrapper.respBase.message);
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissDialog();
            loadingMore = false;
            ToastUtil.showToast(NewConceptEnglishCalssActivity.this.getString(R.string.request_net_error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_concept_class_layout);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_pop_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_pop_title);
        gridView = (GridView) findViewById(R.id.new_concept_class_gridview);
    }

    private void initData() {
        followName = this.getIntent().getExtras().getString("noe_follow_name");
        followNo = this.getIntent().getExtras().getString("noe_follow_no");
        titleView.setText(followName);

        followType = getIntent().getExtras().getString("noe_follow_type");

        requestManager = new VboxApiClient();

        adapter = new ClassItemAdapter(this, courseList);
        adapter.setOnLastItemListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // The first page starts at offset 0 and shows no loading dialog; later pages come from
        // onLastItemReached.
        requestManager.requestNoeRes(followNo, followType, 0, requestCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_pop_back:
                finish();
                break;
        }
    }

    @Override
    public void onLastItemReached() {
        if (hasMore && !loadingMore) {
            loadingMore = true;
            showLoadingDialog(0);
            // The offset is the number of items already loaded; for example, with 20 loaded the
            // request asks for items from offset 20.
            requestManager.requestNoeRes(followNo, followType, courseList.size(), requestCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The highlight moves before the checks below, so it changes even when the learning
        // command is refused.
        adapter.setSelectedPosition(i);
        adapter.notifyDataSetChanged();
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else if (CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        } else {
            // Device states 8 and 9 are refused with the vbox_is_learning_forbiden message, and
            // nothing is sent.
            if (CloudCommandManager.getInstance().vboxState == 8
                    || CloudCommandManager.getInstance().vboxState == 9) {
                ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                return;
            }
            ToastUtil.showToast(getString(R.string.vbox_will_learning));

            NoeBookInfo noeCourseItem = courseList.get(i).noeBookInfo;
            // copy the book info fields
            NoeBookInfo noeBookInfo = new NoeBookInfo();
            noeBookInfo.book = noeCourseItem.book;
            noeBookInfo.level = noeCourseItem.level;
            noeBookInfo.source = noeCourseItem.source;
            noeBookInfo.unit = noeCourseItem.unit;
            CloudCommandManager.getInstance().startLearning(noeBookInfo);
        }
    }
}
