/*
 * Shows the sub-columns of one column in a pull-to-refresh list, with the column number and type
 * read from the launching Intent. loadCategory sends the first request at offset 0. Pulls from the
 * start reload, and pulls from the end request from the current size. pageCallback answers every
 * request; it fills the shared categories list and hands it to the adapter, with firstPage
 * deciding whether it replaces or appends.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.SongTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseEnterTitleActivity implements
		PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

	private PullToRefreshListView listView;
	private SongTagAdapter adapter;
	private VboxApiClient httpApi;
	private View layoutView;

	/**
	 * Rows shown by the adapter; pageCallback clears or extends this list and then passes it to
	 * adapter.refresh.
	 */
	private List<ColumnInfo3> categories = new ArrayList<ColumnInfo3>();
	private boolean firstPage = true;

	private String columnType = "";
	private String columnNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutView = getLayoutInflater().inflate(R.layout.vbox_music_layout,
				null);
		addContentView(layoutView);

		initViews();
		loadCategory();
	}

	private void initViews() {

		adapter = new SongTagAdapter(this, categories);
		listView = (PullToRefreshListView) layoutView
				.findViewById(R.id.vbox_music_listview);
		((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
		listView.setOnRefreshListener(this);

	}

	/**
	 * Needs Intent extras, read under the keys "column_no" and "colunm_type" exactly as spelled;
	 * it also creates httpApi, which onRefresh relies on.
	 */
	private void loadCategory() {
		setTitleText(getString(R.string.category));

		Bundle bundle = getIntent().getExtras();
		columnNo = bundle.getString("column_no");
		columnType = bundle.getString("colunm_type");

		httpApi = new VboxApiClient();
		showLoadingDialog(0);
		httpApi.requestColumns(columnNo, columnType,
				0, pageCallback);

	}

	private VboxApiClient.ResponseCallback<ColumnResponse> pageCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> result) {

			dismissDialog();

			// The clear happens before the payload is checked, so a first page with no items
			// leaves the list empty.
			if (firstPage) {
				categories.clear();
			}
			int total = result != null
					&& result.respQryBase != null ? result.respQryBase.totalCount
					: 0;
			if (result != null
					&& result.respParam != null
					&& result.respParam.columnResInfo != null
					&& result.respParam.columnResInfo.columnInfos != null) {
				categories.addAll(result.respParam.columnResInfo.columnInfos);
			}
			
			// Example: totalCount 30 with 20 items held enables both pulls; with no totalCount,
			// total is 0 and both pulls are disabled.
			if (total > categories.size()) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			
			adapter.refresh(categories);
			listView.onRefreshComplete();
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> result) {
			dismissDialog();
			listView.onRefreshComplete();
		}

		@Override
		public void onError(VolleyError arg0) {
			dismissDialog();
			listView.onRefreshComplete();
		}

	};

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> arg0) {
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			firstPage = true;
			httpApi.requestColumns(columnNo, columnType,
					0, pageCallback);
		} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			firstPage = false;
			httpApi.requestColumns(columnNo, columnType,
					categories.size(), pageCallback);
		}
	}

}
