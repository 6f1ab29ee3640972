/*
 * Shows the radio items of one column in a pull-to-refresh grid and opens a song list for a tapped
 * item. onCreate inflates the layout and wires the grid, then loadData reads the column
 * identifiers from the intent and requests the first page. Every response lands in loadCallback,
 * which fills items, toggles the empty view and picks which pull directions stay enabled. Pulling
 * from the start requests again from 0 and pulling from the end appends, with the isRefresh flag
 * telling the callback whether to clear items first.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.RadioListAdapter;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class VBOXRadioListActivity extends BaseEnterTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridView>{
	/**
	 * Backing list shared with the adapter; the callback only changes it in place and then
	 * notifies the adapter, so the field is never reassigned.
	 */
	private List<RadioInfo> items = new ArrayList<RadioInfo>();
	
	private PullToRefreshGridView gridView;
	private RadioListAdapter adapter;
	
	private VboxApiClient requestClient;
	private LinearLayout emptyLayout;
	private LinearLayout noWifiLayout;
	private View rootView;
	
	private String columnType = "";
	private String radioNo = "";
	private String radioName = "";
	/**
	 * Starts true so the first load from loadData clears the list; onRefresh sets it per pull
	 * direction, and it keeps its last value until the next pull.
	 */
	private boolean isRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView=this.getLayoutInflater().inflate(R.layout.vbox_radio_list_layout, null);
		addContentView(rootView);
		initViews();
		loadData();
	}
	
	private void initViews() {
		adapter=new RadioListAdapter(this, items);
		gridView=(PullToRefreshGridView)rootView.findViewById(R.id.radio_more_gridView);
		((GridView)gridView.getRefreshableView()).setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);
		
		emptyLayout=(LinearLayout)rootView.findViewById(R.id.tag_song_list_empty);
		noWifiLayout=(LinearLayout)rootView.findViewById(R.id.tag_song_list_nowifi);
	}
	
	private void loadData() {
		showLoadingDialog(0);
		requestClient=new VboxApiClient();
		// The launching intent must carry extras; VBOXRadioMoreActivity supplies radio_no,
		// radio_name and colunm_type, the last key spelled as here.
		radioNo=getIntent().getExtras().getString("radio_no");
		radioName=getIntent().getExtras().getString("radio_name");
		columnType = getIntent().getExtras().getString("colunm_type");
		setTitleText(radioName);
		requestClient.requestColumns(radioNo,columnType, 0, loadCallback);
	}
	
	private VboxApiClient.ResponseCallback<ColumnResponse> loadCallback=new  VboxApiClient.ResponseCallback<ColumnResponse> () {

		@Override
		public void onSuccess(ResponseWrapper<ColumnResponse> respons) {
			dismissDialog();
			// A pull from the end keeps the existing items so the new page is appended after them.
			if (isRefresh){
				items.clear();
			}
			int total = 0;
			if (respons != null && respons.respQryBase != null) {
				total = respons.respQryBase.totalCount;
			}
			if (respons != null && respons.respParam != null
					 && respons.respParam.columnResInfo != null && respons.respParam.columnResInfo.data != null && respons.respParam.columnResInfo.data.radioList != null) {
				emptyLayout.setVisibility(View.GONE);
				noWifiLayout.setVisibility(View.GONE);
				items.addAll(respons.respParam.columnResInfo.data.radioList);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				noWifiLayout.setVisibility(View.GONE);
			}
			
			// totalCount above the loaded count means more rows remain, so pull-from-end is
			// enabled too. Example: total 45 with 20 loaded gives BOTH; once 45 are loaded only
			// pull-from-start is left, which stops further paging.
			if (total > items.size()) {
				gridView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
			if(adapter==null){
				adapter=new RadioListAdapter(VBOXRadioListActivity.this, items);
			}
			// Each of the three callback paths ends the pull so the grid does not stay in its
			// refreshing state.
			gridView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResult(ResponseWrapper<ColumnResponse> respons) {
			dismissDialog();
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
		RadioInfo info=items.get(position);
		RadioSongListActivity.start(this, info.radioNo, info.radioName, StringUtils.getPrimaryUrl(info.radioPics));
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The current mode tells which edge was pulled; in the end case the number of items
		// already loaded is passed as the third argument so the request continues after them.
		if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			showLoadingDialog(0);
			isRefresh = true;
			requestClient.requestColumns(radioNo,columnType, 0, loadCallback);
			return;
		} else if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ) {
			showLoadingDialog(0);
			isRefresh = false;
			requestClient.requestColumns(radioNo,columnType, items.size(), loadCallback);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
