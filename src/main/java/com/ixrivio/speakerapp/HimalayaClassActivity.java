/*
 * Shows a pageable list of columns fetched with VboxApiClient.requestColumns for the radio number
 * and column type passed in the launching intent's extras. onCreate reads the extras, adds the
 * inflated layout, wires the list, then requests offset 0. Pulling down reloads from offset 0 and
 * pulling up requests from the current item count. The shared callback replaces or appends items
 * depending on the refreshing flag set just before each request, and switches the list between
 * two-way and pull-down-only paging from the reported total. Tapping a column opens another
 * HimalayaClassActivity for type 28 or HimalayaListActivity for type 29, passing the same three
 * extras.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.BaiduListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HimalayaClassActivity extends BaseEnterTitleActivity implements
		AdapterView.OnItemClickListener, OnRefreshListener<SwipeMenuListView> {
	private PullToRefreshListView listView;

	private List<ColumnInfo4> items = new ArrayList<>();
	private BaiduListAdapter adapter;

	/**
	 * True when the pending request reloads from offset 0, so onSuccess clears items before
	 * adding; false for a pull-up page, whose items are appended.
	 */
	private boolean refreshing = true;

	private VboxApiClient requester;
	private String colunmType = "";
	private String radioName = "";
	private String radioNo = "";

	private View loadingView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createView();
		// The launching intent must carry an extras bundle with radio_name, radio_no and
		// colunm_type, since getExtras() is used directly.
		Bundle bundle = getIntent().getExtras();
		radioName = bundle.getString("radio_name");
		radioNo = bundle.getString("radio_no");
		colunmType = bundle.getString("colunm_type");

		// The inflated layout has to be added before initList, which looks up the list by id in
		// the activity's content.
		addContentView(loadingView);
		showSearchButton();
		initList();
		loadData();
	}

	/**
	 * 创建视图
	 */
	private void createView() {
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.vbox_music_layout, null);
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.vbox_music_listview);
		adapter = new BaiduListAdapter(this, items);
		((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
		((SwipeMenuListView) listView.getRefreshableView())
				.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		setTitleText(radioName);
	}

	private void loadData() {
		showLoadingDialog(0);
		requester = new VboxApiClient();
		// The first request starts at offset 0, and refreshing is already true from its initial
		// value, so the reply replaces items.
		requester.requestColumns(radioNo, colunmType, 0, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// List positions run one ahead of items, so position 1 reads items[0].
		ColumnInfo4 info = items.get(position - 1);
		String coloumtype = info.columnType;
		// Column types other than 28 and 29 are ignored; both branches pass the tapped column's
		// name, type and number under the same keys onCreate reads.
		if (coloumtype.equals("28")) {
			Intent columnIntent = new Intent(this, HimalayaClassActivity.class);
			columnIntent.putExtra("radio_name", info.columnName);
			columnIntent.putExtra("colunm_type", info.columnType);
			columnIntent.putExtra("radio_no", info.columnNo);
			startActivity(columnIntent);
		} else if (coloumtype.equals("29")) {
			Intent radioIntent = new Intent(this, HimalayaListActivity.class);
			radioIntent.putExtra("radio_name", info.columnName);
			radioIntent.putExtra("colunm_type", info.columnType);
			radioIntent.putExtra("radio_no", info.columnNo);
			startActivity(radioIntent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		showLoadingDialog(1);
		// Pull-down reloads from offset 0; pull-up asks for the next page starting at the current
		// count, e.g. with 20 items loaded the offset is 20.
		if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
			refreshing = true;
			requester.requestColumns(radioNo, colunmType, 0, callback);
		} else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
			refreshing = false;
			requester.requestColumns(radioNo, colunmType, items.size(),
					callback);
		}
	}

	VboxApiClient.ResponseCallback<ColumnResponse> callback = new VboxApiClient.ResponseCallback<ColumnResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> rw) {
			dismissDialog();
			// A reply missing any level of the column list is treated as empty: the server message
			// is shown if present, items stay unchanged and paging drops to pull-down only.
			if (rw == null || rw.respParam == null
					|| rw.respParam.columnResInfo == null
					|| rw.respParam.columnResInfo.columns == null
					|| rw.respParam.columnResInfo.columns.items == null) {
				if (rw != null && rw.respBase != null) {
					ToastUtil.showToast(rw.respBase.message);
				}
				listView.onRefreshComplete();
				listView.setMode(Mode.PULL_FROM_START);
				return;
			}

			if (refreshing) {
				items.clear();
			}
			items.addAll(rw.respParam.columnResInfo.columns.items);
			// totalCount stays 0 when the reply has no query base, which leaves only pull-down
			// enabled.
			int totalCount = 0;
			if (rw != null && rw.respQryBase != null) {
				totalCount = rw.respQryBase.totalCount;
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();

			// Example: total 45 with 20 loaded gives BOTH, so pull-up is allowed; at 40 it stays
			// BOTH, and once 45 are loaded the mode falls back to PULL_FROM_START.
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
			// Only result code 00028 shows the server message; every path in this callback still
			// ends the refresh and resets paging to pull-down only.
			if (StringUtils.equals(rw.respBase.code, "00028")) {
				ToastUtil.showToast(rw.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(Mode.PULL_FROM_START);
			// Network failure shows a fixed error text and leaves the loaded items in place.
			ToastUtil.showToast(R.string.request_net_error);
		}
	};
}
