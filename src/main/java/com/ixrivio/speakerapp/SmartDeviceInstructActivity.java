/*
 * Lists usage instructions for one smart device. loadData reads device_source, product_id,
 * product_name, device_name and product_cid from the intent extras and shows the product name as
 * the title. It then attaches the adapter to the instructs list and asks VboxApiClient for the
 * instructions. Each of the callback's three handlers closes the loading dialog, then either
 * refills instructs, shows the server's message or shows a network-error toast. The add button is
 * hidden and pull-to-refresh is disabled, so the list loads once per screen.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.request.DemoInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.DeviceInstructResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.DeviceInstructAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能设备使用说明界面
 */
public class SmartDeviceInstructActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backButton, addButton;
	private TextView titleView;
	private PullToRefreshListView listView;

	private String productId, productName, deviceName, productCid,
			deviceSource;
	/**
	 * Backing list shared with the adapter. It is refilled in place rather than replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<DemoInfo> instructs = new ArrayList<DemoInfo>();
	private VboxApiClient apiClient;
	private DeviceInstructAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_home_layout);
		initViews();
		loadData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.smart_back);
		addButton = (ImageView) findViewById(R.id.smart_add);
		titleView = (TextView) findViewById(R.id.smart_title);

		addButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.vbox_device_listview);
		// With mode DISABLED neither pull direction triggers a refresh, which is why no refresh
		// listener is set.
		listView.setMode(Mode.DISABLED);
	}

	private void loadData() {
		showLoadingDialog(0);
		Bundle extras = getIntent().getExtras();
		deviceSource = extras.getString("device_source");
		productId = extras.getString("product_id");
		productName = extras.getString("product_name");
		deviceName = extras.getString("device_name");
		productCid = extras.getString("product_cid");
		titleView.setText(productName);

		// The adapter is attached before the request starts, so the callback only has to fill
		// instructs and notify.
		adapter = new DeviceInstructAdapter(this, instructs);
		listView.getRefreshableView().setAdapter(adapter);
		apiClient = new VboxApiClient();

		apiClient.requestDeviceInstruct(deviceSource, productId, productCid,
				deviceName, callback);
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

	private ResponseCallback<DeviceInstructResult> callback = new ResponseCallback<DeviceInstructResult>() {

		@Override
		public void onSuccess(ResponseWrapper<DeviceInstructResult> t) {
			dismissDialog();
			// Every level of the response chain is checked; if any of them is null, the list keeps
			// its current content.
			if (t != null && t.respParam != null && t.respParam.deviceInstruct != null
					&& t.respParam.deviceInstruct.instruct != null) {
				// Clear followed by addAll replaces any earlier instructions instead of appending
				// to them.
				instructs.clear();
				instructs.addAll(t.respParam.deviceInstruct.instruct);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<DeviceInstructResult> t) {
			dismissDialog();
			// A toast appears only when respBase carries a message; otherwise the dialog just
			// closes.
			if (t != null && t.respBase != null && t.respBase.message != null) {
				ToastUtil.showToast(t.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

}
