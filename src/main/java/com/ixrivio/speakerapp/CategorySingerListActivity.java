/*
 * Shows the entries of one column in a pull-to-refresh list and opens SingerListActivity for a
 * tapped entry. The column name, number and type come from Intent extras. loadArgsAndData sets the
 * title and sends the first request, and pulls send later pages. pageCallback answers all of these
 * requests: it fills the shared singers list, with firstPage choosing between replacing and
 * appending, and uses the server's total to set which pulls are allowed.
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
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.HimalayaClassAdapter2;

import java.util.ArrayList;
import java.util.List;

public class CategorySingerListActivity extends BaseEnterTitleActivity implements
AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
	
	private View layoutView;
	private PullToRefreshListView listView;
	private HimalayaClassAdapter2 adapter;
	private VboxApiClient httpApi;
	/**
	 * Rows shown by the adapter; changed only in pageCallback, which then calls
	 * notifyDataSetChanged.
	 */
	private List<ColumnInfo3> singers = new ArrayList<ColumnInfo3>();
	private boolean firstPage = true;
	
	private String columnNo;
	private String columnName;
	private String columnType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutView = LayoutInflater.from(this).inflate(R.layout.vbox_music_layout, null);
		addContentView(layoutView);
		showSearchButton();
		initViews();
		loadArgsAndData();
	}

	private void initViews() {
		
		listView = (PullToRefreshListView) findViewById(R.id.vbox_music_listview);
		adapter = new HimalayaClassAdapter2(this, singers);
		((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
		((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		
	}
	
	/**
	 * Reads extras under "colunm_name", "colunm_no" and "colunm_type", spelled as here, and needs
	 * getExtras() to be non-null; httpApi is created here and reused by onRefresh.
	 */
	private void loadArgsAndData() {
		
		Bundle bundle = getIntent().getExtras();
		columnName = bundle.getString("colunm_name");
		columnNo = bundle.getString("colunm_no");
		columnType = bundle.getString("colunm_type");
		
		setTitleText(columnName);
		showLoadingDialog(0);
		
		httpApi = new VboxApiClient();
		httpApi.requestColumns(columnNo, columnType, 0, pageCallback);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
		// The list position is reduced by one before indexing singers, and the chosen entry's name
		// goes to SingerListActivity under the key "categroy_name".
		ColumnInfo3 singer = singers.get(listPosition - 1);
		Intent intent = new Intent(this, SingerListActivity.class);
		intent.putExtra("categroy_name", singer.columnName);
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		showLoadingDialog(1);
		if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			firstPage = true;
			httpApi.requestColumns(columnNo, columnType, 0, pageCallback);
		} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			firstPage = false;
			httpApi.requestColumns(columnNo, columnType, singers.size(), pageCallback);
		}
	}
	
	VboxApiClient.ResponseCallback<ColumnResponse> pageCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> result) {
			
			dismissDialog();
			// Only a reply with a column list changes singers. Here the clear waits until data is
			// present, so an empty reply keeps the current rows and shows respBase's message if
			// there is one.
			if (result != null
					&& result.respParam != null
					&& result.respParam.columnResInfo != null
					&& result.respParam.columnResInfo.columnInfos != null) {
				
				if (firstPage) {
					singers.clear();
				}
				singers.addAll(result.respParam.columnResInfo.columnInfos);
				int total = result != null
						&& result.respQryBase != null ? result.respQryBase.totalCount
						: 0;
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				
				// Example: total 50 with 40 held gives BOTH for loading more; 50 held, or a
				// missing count that makes total 0, gives DISABLED.
				if (total > singers.size()) {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else if (result != null && result.respBase != null ) {
				ToastUtil.showToast(result.respBase.message);
			}
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> result) {
			// Both failure paths end the refresh, turn off both pull directions and show a toast.
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			ToastUtil.showToast(result.respBase.message);
		}

		@Override
		public void onError(VolleyError arg0) {
			dismissDialog();
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			ToastUtil.showToast(R.string.request_net_error);
		}

	};
}
