/*
 * Shows a paged list of products for one product id, with pull-down to reload from the start and
 * pull-up to load the next page. The first load and each refresh call requestSaleProducts with an
 * offset. The shared responseListener then replaces or extends productList depending on
 * isFirstPage. After each success, the total count in the response decides whether pull-up stays
 * enabled. Tapping a product, or the title's extra button, opens BackPasswordActivity with a page
 * address and the html_end flag.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SaleProductResult;
import com.ixrivio.adapter.DeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductForSaleActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
	PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
	
	private ImageView backView;
	private TextView titleView,operaView;
	private PullToRefreshListView refreshListView;
	private VboxApiClient request;
	private List<ProductInfo2> productList = new ArrayList<ProductInfo2>();
	private DeviceAdapter adapter;
	/**
	 * Left false for the first load in initData, which still works because the list is empty then.
	 * Only pull-down sets it true, so that the next success clears the list.
	 */
	private boolean isFirstPage; // 标识是否是加载第一页
	private String productName,productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_for_sale_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		backView = (ImageView) findViewById(R.id.base_back);
		titleView = (TextView) findViewById(R.id.base_title);
		operaView = (TextView) findViewById(R.id.base_title_opera);
		refreshListView = (PullToRefreshListView) findViewById(R.id.product_listview);
		backView.setOnClickListener(this);
		operaView.setOnClickListener(this);
	}
	
	private void initData() {
		// The dialog is dismissed in each of responseListener's three callbacks.
		showLoadingDialog(0);
		Bundle b = getIntent().getExtras();
		productName = b.getString("product_name");
		productId = b.getString("product_id");
		operaView.setVisibility(View.VISIBLE);
		operaView.setText("更多");
		titleView.setText(productName);
		refreshListView.setOnRefreshListener(this);
		adapter = new DeviceAdapter(this, productList);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		request = new VboxApiClient();
		request.requestSaleProducts(productId,0,responseListener);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.base_title_opera:
			intent = new Intent(this, BackPasswordActivity.class);
			// The product name is appended to a fixed search address, which is opened in
			// BackPasswordActivity.
			intent.putExtra("html_url", "http://so.m.jd.com/ware/search.action?=YOUR_JD_SEARCH_KEY&keyword=%E5%BE%AE%E8%81%94+"+productName);
			intent.putExtra("html_end", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		showLoadingDialog(0);
		if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 下拉刷新
			isFirstPage = true;
			request.requestSaleProducts(productId,0,responseListener);
		} else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 加载更多，上拉刷新
			isFirstPage = false;
			// The offset is the number of items already shown. For example, with 10 items loaded,
			// the next request starts at 10.
			request.requestSaleProducts(productId,productList.size(),responseListener);
		}
	}
	
	private VboxApiClient.ResponseCallback<SaleProductResult> responseListener = new VboxApiClient.ResponseCallback<SaleProductResult>() {
		@Override
		public void onSuccess(ResponseWrapper<SaleProductResult> result) {
			dismissDialog();
			if(isFirstPage){
				productList.clear();
			}
			// A missing response or query base gives a count of 0, which turns pull-up off below.
			int count = result!=null && result.respQryBase!=null ? result.respQryBase.totalCount : 0;
			if(result != null && result.respParam != null && result.respParam.saleProductInfos != null)
				productList.addAll(result.respParam.saleProductInfos);
			// onRefreshComplete ends the pull animation before the mode changes.
			refreshListView.onRefreshComplete();
			// Worked example: with totalCount 25 and 10 items loaded, 25 > 10, so both pulls are
			// allowed. Once all 25 items are loaded, the list falls back to pull-down only.
			if(count>productList.size()) {
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResult(ResponseWrapper<SaleProductResult> result) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			// Failures also leave only pull-down, so loading more stops until a later success sets
			// the mode again.
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// The toast is skipped when there is no message to show.
			if (result == null || result.respBase == null || result.respBase.message == null) {
				return;
			}
			ToastUtil.showToast(result.respBase.message);
		}
		
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			refreshListView.onRefreshComplete();
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			ToastUtil.showToast(R.string.request_net_error);
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductInfo2 info = productList.get(position-1); //列表的header占了一个位置
		Intent intent = new Intent(this, BackPasswordActivity.class);
		intent.putExtra("html_url", info.url);
		intent.putExtra("html_end", true);
		startActivity(intent);
	}
}
