/*
 * Shows the user's call records in a pull-to-refresh list where each row can be swiped to delete
 * it, loading pages from VboxApiClient. onCreateView wires the views, registers a cloud command
 * listener and loads the first page. A pull from the top reloads from offset 0, and a pull from
 * the bottom asks for the next page starting at the current record count. The records list is
 * handed to the adapter and changed by every callback, and the list's pull mode switches between
 * PULL_FROM_START and BOTH depending on whether totalCount records are loaded. The listener added
 * in initViews is removed in onDestroy.
 */
package com.ixrivio.speakerapp.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.BroadcastItem;
import com.iflytek.vbox.embedded.network.http.entity.response.CallLogResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.CallRecordAdapter;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通话记录页面
 *
 */
public class CallRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {


    private View rootView;
    private LinearLayout emptyLayout;
    private PullToRefreshListView listView;
    private CallRecordAdapter recordAdapter;
    /**
     * Backing list for the adapter, created once with the fragment. Loads, refreshes and deletes
     * all change this same instance and then notify the adapter.
     */
    private List<BroadcastItem> records = new ArrayList<>();
    private VboxApiClient recordApi;
    /**
     * Reloads the first page when a command ack of type 5 arrives, so the list follows that cloud
     * event without a manual pull. It is registered in initViews and unregistered in onDestroy.
     */
    CommandListener callEventListener = new NoOpCommandListener() {
        @Override
        public void onCommandAck(TypedAddition ac) {
            super.onCommandAck(ac);
            // The null check comes before reading the type, so a null ack is ignored.
            if (ac != null && ac.type == 5) {
                loadRecords(0);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_record, container, false);
        // initViews must run before loadRecords because it creates recordApi and recordAdapter,
        // which the load and its callback use.
        initViews();
        loadRecords(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the shared CloudCommandManager from calling back into a
        // destroyed fragment.
        CloudCommandManager.getInstance().removeCommandListener(callEventListener);
    }

    /**
     * offset 0 replaces the list and any larger offset appends the returned page. The offset is
     * the number of records already held, so after 20 records the next page is requested with
     * offset 20.
     */
    private void loadRecords(final int offset) {
        String userId = VboxPrefs.getInstance().getJdUserIdValue();
        // The user id comes from VboxPrefs on every call, so a changed account is picked up on the
        // next load.
        recordApi.requestCallRecords("", "", userId, offset, new VboxApiClient.ResponseCallback<CallLogResult>() {
            @Override
            public void onSuccess(ResponseWrapper<CallLogResult> wrapper) {
                // Only a success response carrying a callLogInfos list updates the data. Any other
                // response shows the empty layout and allows only pull-down, whatever the offset
                // was.
                if (wrapper.isSuccess() && wrapper != null && wrapper.respParam != null && wrapper.respParam.callLogInfos != null) {
                    // A fresh load clears old rows before adding, so a refresh does not duplicate
                    // records, and it brings the list back if the empty layout was showing.
                    if (offset == 0) {
                        records.clear();
                        showEmptyState(false);
                    }
                    records.addAll(wrapper.respParam.callLogInfos);
                    recordAdapter.notifyDataSetChanged();
                    // 已加载全部记录时只允许下拉刷新
                    if (records.size() == wrapper.respQryBase.totalCount) {
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Records remain on the server, for example 20 loaded of 45, so pull-up is
                        // enabled and will request offset 20.
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    showEmptyState(true);
                }
                // Ends the refresh indicator on both success branches.
                listView.onRefreshComplete();
            }

            @Override
            public void onResult(ResponseWrapper<CallLogResult> wrapper) {
                // The onResult and onError paths both stop the spinner and fall back to pull-down
                // only. They leave the current records untouched.
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onError(VolleyError error) {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }


    /**
     * Keeps exactly one of the list and the empty layout visible.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            //没有通话记录
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all records with the response's callLogInfos on success and refreshes the adapter.
     * Errors and onResult do nothing.
     */
    VboxApiClient.ResponseCallback<CallLogResult> recordsCallback = new VboxApiClient.ResponseCallback<CallLogResult>() {

        @Override
        public void onError(VolleyError error) {
        }

        @Override
        public void onSuccess(ResponseWrapper<CallLogResult> wrapper) {
            if (wrapper.isSuccess()) {
                if (wrapper != null && wrapper.respParam != null) {
                    records.clear();
                    records.addAll(wrapper.respParam.callLogInfos);
                    recordAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<CallLogResult> wrapper) {
        }

    };

    /**
     * 初始化view
     */
    private void initViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_log_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        //adapter
        recordAdapter = new CallRecordAdapter(getActivity(), records);
        ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(recordAdapter);
        // Pull gestures arrive in onRefresh, which reads the current mode to choose the offset.
        listView.setOnRefreshListener(this);
        // Item clicks go to onItemClick, which takes no action.
        listView.setOnItemClickListener(this);

        // recordApi is created here, so every load and delete depends on initViews having run.
        recordApi = new VboxApiClient();
        CloudCommandManager.getInstance().addCommandListener(callEventListener);
        // The swipe menu is attached to the same inner SwipeMenuListView that holds the adapter.
        initSwipeMenu();
    }

    /**
     * 初始化通话记录滑动删除
     */
    private void initSwipeMenu() {
        // Each row gets a single red delete button, 73dp wide with a 15-size white title. Because
        // there is only one item, the click handler ignores the item index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(DisplayUtils.dpToPx(getActivity(), 73));
                deleteItem.setTitle(R.string.swipe_menu_list_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        ((SwipeMenuListView) listView.getRefreshableView()).setMenuCreator(creator);
        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swiped row position is used directly as an index into records.
                deleteRecord(position);
                return false;
            }
        });
    }

    //删除通话记录
    private void deleteRecord(final int position) {
        // The size check skips positions that no longer exist in records, such as after a reload
        // shrank the list.
        if (records != null && records.size() > position) {
            BroadcastItem broadcastItem = records.get(position);
            // The server delete uses the record's uid together with the current user id.
            recordApi.requestDeleteCallLog(broadcastItem.uid, VboxPrefs.getInstance().getJdUserIdValue(), new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                @Override
                public void onError(VolleyError error) {
                }


                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> wrapper) {
                    if (wrapper.isSuccess()) {
                        // Removes by the index captured at swipe time once the server confirms the
                        // delete.
                        records.remove(position);
                        // When the last record goes, the empty layout replaces the list and no
                        // toast is shown. Otherwise the adapter is refreshed and a success toast
                        // appears.
                        if (records.size() == 0) {
                            showEmptyState(true);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(R.string.delete_success);
                        }
                    }
                }

                @Override
                public void onResult(ResponseWrapper<TypeTokenHolder> wrapper) {
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The current mode shows which edge was pulled. PULL_FROM_START reloads from 0, and
        // PULL_FROM_END loads the next page at records.size().
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            loadRecords(0);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            loadRecords(records.size());
        }
    }
}
