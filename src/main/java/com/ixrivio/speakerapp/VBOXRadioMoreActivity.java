/*
 * Lists the sub-columns of one column in a pull-to-refresh grid and opens VBOXRadioListActivity
 * for a tapped entry. loadData reads the column number, title and type from the intent and
 * requests the first page. loadCallback replaces or appends to items depending on isRefresh and
 * chooses which pull directions stay enabled, and onRefresh reissues the request from 0 or from
 * the current item count.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.RadioMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class VBOXRadioMoreActivity extends BaseEnterTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridView>{
	/**
	 * Shared with the adapter and only changed in place by the callback.
	 */
	private List<ColumnInfo4> items = new ArrayList<ColumnInfo4>();
	
	private PullToRefreshGridView gridView;
	private RadioMoreAdapter adapter;

	private VboxApiClient requestClient;
	private LinearLayout emptyLayout;
	private LinearLayout noWifiLayout;
	private View rootView;
	
	private String ximalayaNo = "";
	private String title = "";
	private String columnType = "";
	/**
	 * True for the first load and for pulls from the start, false after a pull from the end, so
	 * onSuccess knows whether to clear items.
	 */
	private boolean isRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView=this.getLayoutInflater().inflate(R.layout.vbox_radio_more_layout, null);
		addContentView(rootView);
		initViews();
		loadData();
	}
	
	private void initViews() {
		adapter=new RadioMoreAdapter(this, items);
		gridView=(PullToRefreshGridView)rootView.findViewById(R.id.radio_more_gridView);
		emptyLayout=(LinearLayout)rootView.findViewById(R.id.tag_song_list_empty);
		noWifiLayout=(LinearLayout)rootView.findViewById(R.id.tag_song_list_nowifi);
		((GridView)gridView.getRefreshableView()).setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
	}
	
	private void loadData() {
		showLoadingDialog(0);
		requestClient=new VboxApiClient();
		// Extras ximalaya_no, ximalaya_title and colunm_type must be present on the launching
		// intent.
		ximalayaNo = getIntent().getExtras().getString("ximalaya_no");
		title = getIntent().getExtras().getString("ximalaya_title");
		columnType = getIntent().getExtras().getString("colunm_type");
		setTitleText(title);
		requestClient.requestColumns(ximalayaNo, columnType, 0, loadCallback);
	}
	
	private VboxApiClient.ResponseCallback<ColumnResponse> loadCallback=new  VboxApiClient.ResponseCallback<ColumnResponse> () {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> respons) {
			dismissDialog();
			if (isRefresh) {
				items.clear();
			}
			int total = 0;
			if (respons != null && respons.respQryBase != null) {
				total = respons.respQryBase.totalCount;
			}
			// Any missing link in the response chain counts as no data and shows the empty layout;
			// the no-wifi layout is hidden in both branches.
			if (respons != null && respons.respParam != null &&
					 respons.respParam.columnResInfo != null && respons.respParam.columnResInfo.data != null && respons.respParam.columnResInfo.data.columns != null) {
				emptyLayout.setVisibility(View.GONE);
				noWifiLayout.setVisibility(View.GONE);
				items.addAll(respons.respParam.columnResInfo.data.columns);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				noWifiLayout.setVisibility(View.GONE);
			}
			
			// Example: totalCount 30 with 12 columns loaded keeps both directions; once later
			// pages bring the count to 30, only pull-from-start remains.
			if (total > items.size()) {
				gridView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
			if(adapter==null){
				adapter=new RadioMoreAdapter(VBOXRadioMoreActivity.this, items);
			}
			gridView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> respons) {
			dismissDialog();
			// Non-success result: ends the pull animation and shows the server message as a toast.
			gridView.onRefreshComplete();
			ToastUtil.showToast(respons.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			gridView.onRefreshComplete();
			ToastUtil.showToast(getResources().getString(R.string.net_error));
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ColumnInfo4 info=items.get(position);
		// Hands the tapped column to VBOXRadioListActivity under the same keys its loadData reads.
		Intent toSongList = new Intent(this, VBOXRadioListActivity.class);
		toSongList.putExtra("radio_no", info.columnNo);
		toSongList.putExtra("radio_name", info.columnName);
		toSongList.putExtra("colunm_type", info.columnType);
		startActivity(toSongList);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			showLoadingDialog(0);
			isRefresh = true;
			requestClient.requestColumns(ximalayaNo,columnType, 0, loadCallback);
			return;
		} else if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ) {
			showLoadingDialog(0);
			isRefresh = false;
			// Passes the count already loaded so the next page follows the current items.
			requestClient.requestColumns(ximalayaNo,columnType, items.size(), loadCallback);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
