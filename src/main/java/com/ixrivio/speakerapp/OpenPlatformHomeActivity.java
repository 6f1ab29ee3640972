/*
 * Shows an open-platform list made of the user's own items followed by recommended ones, with
 * pull-down refresh and pull-up paging. Each onResume shows a loading dialog and requests the head
 * entries. When that succeeds and returns heads, the first head becomes currentItem, loadMine(0)
 * starts the first page, and the adapter is created once over currentItem, mineList and
 * recommendList. loadMine pages through the user's items, and when they run out, come back empty
 * or get a non-success reply, it hands over to setVolume, which pages the recommended category.
 * listMode records which list a pull-up should extend, and each reply sets the list's refresh mode
 * so pulling up is offered only while more items remain.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.PicJumpInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizHeadResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizListResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizSection;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.adapter.OpenAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpenPlatformHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private PullToRefreshListView deviceListView;
    private VboxApiClient apiClient;
    private OpenAppAdapter adapter;
    private ImageView backButton;
    /**
     * The first head entry from the latest successful head request; it is given to the adapter
     * when the adapter is built.
     */
    private PicJumpInfo currentItem;
    /**
     * 1 while the user's list is being paged, 2 once paging has moved to the recommended list.
     * onRefresh reads it to pick which list a pull-up extends.
     */
    private int listMode = 1;
    private TextView titleText;

    /**
     * These two lists are given to the adapter when it is built, then filled in place and followed
     * by notifyDataSetChanged. onItemClick maps row positions onto them.
     */
    private List<BizInfo> mineList = new ArrayList<BizInfo>();
    private List<BizInfo> recommendList = new ArrayList<BizInfo>();
    OpenBizSection initialParam = new OpenBizSection("0");
    public List<PicJumpInfo> groupList = new ArrayList<PicJumpInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_platform_home_layout);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.smart_back);
        titleText = (TextView) findViewById(R.id.smart_title);
        backButton.setOnClickListener(this);
        deviceListView = (PullToRefreshListView) findViewById(R.id.vbox_device_listview);
        deviceListView.setOnRefreshListener(this);
        deviceListView.setOnItemClickListener(this);
    }

    private void initData() {
        titleText.setText(getString(R.string.dingdong_open_title));
        apiClient = new VboxApiClient();
    }

    /**
     * start is an offset into the user's items: 0 reloads from scratch, and onRefresh passes
     * mineList.size() to fetch the next page.
     */
    private void loadMine(final int start) {
        apiClient.requestUserOpenBizList(start, "", new VboxApiClient.ResponseCallback<OpenBizListResult>() {
            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
                listMode = 1;
                // The list is cleared only when the reply arrives, so on a reload the old rows
                // stay visible until new ones come.
                if (start == 0) {
                    mineList.clear();
                }
                // An empty page means the user's items are used up, so loading moves straight on
                // to the first page of recommended items.
                if (response.respParam.openBizInfos == null || response.respParam.openBizInfos.isEmpty()) {
                    setVolume(0);
                } else {
                    // A missing query block gives total 0, and 0 <= size then also starts the
                    // recommended load.
                    int total = response != null && response.respQryBase != null ? response.respQryBase.totalCount : 0;
                    mineList.addAll(response.respParam.openBizInfos);
                    deviceListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    deviceListView.setMode(Mode.BOTH);
                    // Example: total 12 with 12 items held hands over to recommended. Total 12
                    // with 10 held keeps listMode 1 and BOTH mode, so the next pull-up asks for
                    // offset 10.
                    if (total <= mineList.size()) {
                        setVolume(0);
                    }
                }
            }

            @Override
            public void onResult(ResponseWrapper<OpenBizListResult> response) {
                dismissDialog();
                setVolume(0);
            }

            @Override
            public void onError(VolleyError t) {
                dismissDialog();
            }
        });
    }

    private void setVolume(final int start) {

        // Requests the "recommondtemp" category at offset start and appends the page to
        // recommendList. A start of 0 clears that list when the reply arrives.
        apiClient.requestCategory(start, "recommondtemp", new VboxApiClient.ResponseCallback<OpenBizListResult>() {
            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
                // From here on a pull-up extends the recommended list, not the user's.
                listMode = 2;
                if (start == 0) {
                    recommendList.clear();
                }
                if (response.respParam.openBizInfos == null || response.respParam.openBizInfos.isEmpty()) {
                    deviceListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    // With nothing more to add, only pull-down stays enabled, which ends paging at
                    // the bottom.
                    deviceListView.setMode(Mode.PULL_FROM_START);
                } else {
                    int total = response != null && response.respQryBase != null ? response.respQryBase.totalCount : 0;
                    recommendList.addAll(response.respParam.openBizInfos);
                    deviceListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    deviceListView.setMode(Mode.BOTH);
                    // Example: total 25 with 20 held keeps BOTH for one more page; with 25 held,
                    // mode falls back to PULL_FROM_START.
                    if (total > recommendList.size()) {
                        deviceListView.setMode(Mode.BOTH);
                    } else {
                        deviceListView.setMode(Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onResult(ResponseWrapper<OpenBizListResult> response) {
                dismissDialog();
                deviceListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                deviceListView.setMode(Mode.PULL_FROM_START);
            }

            @Override
            public void onError(VolleyError t) {
                dismissDialog();
                deviceListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                deviceListView.setMode(Mode.PULL_FROM_START);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (deviceListView.getCurrentMode() == Mode.PULL_FROM_START) {
            loadMine(0);
        } else if (deviceListView.getCurrentMode() == Mode.PULL_FROM_END) {
            if (listMode == 1) {
                loadMine(mineList.size());
            } else {
                setVolume(recommendList.size());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog(0);
        recommendList.clear();
        apiClient.requestOpenBizHead(responseCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BizInfo item = null;
        String type = "2";
        int index = position - 1;
        LogUtil.debug("", index + "");
        if (index > 0) {
            if (!mineList.isEmpty()) {
                // With a non-empty user list, indexes 1 … mineList.size() map to user items 0 …
                // size−1.
                if (index < mineList.size() + 1) {
                    item = mineList.get(index - 1);
                    type = "1";
                } else {
                    // The index just after the user rows maps to -1 and is ignored, and
                    // recommended items start two past the last user row. With 3 user items, index
                    // 4 gives -1 and index 5 gives recommended item 0.
                    index = index - mineList.size() - 2;
                    if (index < 0) {
                        return;
                    }
                    item = recommendList.get(index);
                }
            } else {
                // With no user items, recommended items start at index 1.
                item = recommendList.get(index - 1);
            }
            if (item != null) {
                openDetail(item, type);
            }
        }
    }

    private void openDetail(BizInfo item, String type) {
        if (item != null) {
            OpenAppDetailActivity.start(this, item, type);
        }

    }

    VboxApiClient.ResponseCallback<OpenBizHeadResult> responseCallback = new VboxApiClient.ResponseCallback<OpenBizHeadResult>() {
        // The user's first page is requested only when heads came back. The adapter is built after
        // that request in this same callback, so the list callbacks, which call the adapter,
        // depend on running after this callback has returned.
        @Override
        public void onSuccess(ResponseWrapper<OpenBizHeadResult> response) {
            dismissDialog();
            if (response.respParam.openBizHeads != null && !response.respParam.openBizHeads.isEmpty()) {
                groupList.clear();
                groupList.addAll(response.respParam.openBizHeads);
                currentItem = groupList.get(0);
                loadMine(0);
            }
            // The adapter is built only once per activity. Later head replies change currentItem,
            // but the adapter keeps the value it was given at construction.
            if (adapter == null) {
                adapter = new OpenAppAdapter(OpenPlatformHomeActivity.this, currentItem, mineList, recommendList);
                ((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResult(ResponseWrapper<OpenBizHeadResult> response) {
            dismissDialog();
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError t) {
            dismissDialog();
        }
    };

    Handler handler19 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
}
