/*
 * Controls the box's smart TV feature. The toggle sends the iflytek_tv setting (1 on, 0 off)
 * through CloudCommandManager and mirrors it in VboxPrefs, and turning on starts a TV scan. While
 * the toggle is on, deviceListener splits scan results into the connected device, shown in a
 * header, and the unconnected rest, held in devices for DeviceAdapter. Message 53 on handler ends
 * an unanswered scan after 30 seconds by showing the empty state. It is cancelled when boxes
 * arrive or the screen is destroyed. Tapping a listed device asks CloudCommandManager to connect
 * to it.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.embedded.cloudcmd.BoxDevice;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.SleepStatus;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能电视控制页面
 */
public class IflytekTvControlActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private ToggleButton toggleButton;
	private boolean openOnEntry;
	private boolean toggleOn = false;
	private ListView deviceList;
	private DeviceAdapter adapter;
	private List<BoxDevice> devices = new ArrayList<BoxDevice>();
	private Button scanButton;
	private TextView infoText;
	private BoxDevice connectedDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iftytektv_control_layout);
		initViews();
		initData();
	}

	/**
	 * Callers clear devices first; this method only appends. If several boxes report connected,
	 * the last one fills the header. An empty list leaves the header untouched. The adapter
	 * refresh is posted through handler as message 54.
	 */
	private void showDevices(List<BoxDevice> boxes) {
		connectedDevice = null;
		if (!boxes.isEmpty()) {
			for (BoxDevice d : boxes) {
				if (d.connected) {
					connectedDevice = d;
				} else {
					devices.add(d);
				}
			}
			if (connectedDevice == null) {
				findViewById(R.id.iflytektv_connected).setVisibility(View.GONE);

			} else {
				findViewById(R.id.iflytektv_connected).setVisibility(View.VISIBLE);
				infoText.setText(connectedDevice.info + "(" + connectedDevice.ip + ")");
			}

		}

		handler.sendEmptyMessage(54);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iflytektv_back);
		backButton.setOnClickListener(this);
		toggleButton = (ToggleButton) findViewById(R.id.iflytektv_toggle);
		toggleButton.setOnClickListener(this);
		deviceList = (ListView) findViewById(R.id.set_wakeword_listview);
		deviceList.setOnItemClickListener(this);
		scanButton = (Button) findViewById(R.id.iftytektv_scan_bt);
		scanButton.setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.iflytektv_info);

	}

	private void initData() {

		adapter = new DeviceAdapter(this);
		deviceList.setAdapter(adapter);
		CloudCommandManager.getInstance().addCommandListener(deviceListener);
		// getExtras() is dereferenced directly, so the starting intent must carry an extras
		// bundle. A missing isOpen flag means off.
		openOnEntry = getIntent().getExtras().getBoolean("isOpen", false);

		if (openOnEntry) {
			turnOn();
		} else {
			turnOff();
		}

		// This runs after turnOn. Even when the screen opens with the feature on, the list, its
		// title, the header and the empty view start hidden until scan results or the timeout
		// arrive.
		hideAllViews();

	}

	private void hideAllViews() {
		deviceList.setVisibility(View.GONE);
		findViewById(R.id.iftytektv_list_title).setVisibility(View.GONE);
		findViewById(R.id.iflytektv_connected).setVisibility(View.GONE);
		findViewById(R.id.iftytektv_list_empty).setVisibility(View.GONE);
	}

	/**
	 * true hides the list and the connected header and shows the empty view. false shows the list
	 * and leaves the header's visibility to showDevices.
	 */
	private void showEmptyState(boolean isEmpty) {
		findViewById(R.id.iftytektv_list_title).setVisibility(View.VISIBLE);
		if (isEmpty) {
			deviceList.setVisibility(View.GONE);
			findViewById(R.id.iflytektv_connected).setVisibility(View.GONE);
			findViewById(R.id.iftytektv_list_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iftytektv_list_empty).setVisibility(View.GONE);
			deviceList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iflytektv_back:
			finish();

			break;

		case R.id.iflytektv_toggle:
			// Turning off updates the view and the preference locally, then sends iflytek_tv=0
			// without waiting for a reply.
			if (toggleOn) {
				// 发送控制指令，关闭
				turnOff();
				NameValuePair data = new NameValuePair();
				data.name = "iflytek_tv";
				data.value = "0";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(data);
				CloudCommandManager.getInstance().modifySettingInfo(list);
			} else {
				// 发送控制指令，打开
				showLoadingDialog(0);
				// turnOn also starts a scan with its 30-second timeout before the command with
				// value 1 goes out.
				turnOn();
				NameValuePair data = new NameValuePair();
				data.name = "iflytek_tv";
				data.value = "1";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(data);
				CloudCommandManager.getInstance().modifySettingInfo(list);
			}
			break;

		case R.id.iftytektv_scan_bt:
			showLoadingDialog(0);
			// The timeout is queued before the scan starts. onBoxesReceived or onBoxesUpdated
			// remove it; otherwise, after 30 000 ms, the handler dismisses dialog 0 and shows the
			// empty state.
			handler.sendEmptyMessageDelayed(53, 30 * 1000);
			CloudCommandManager.getInstance().startScanTv();
			break;

		default:

		}
	}

	/**
	 * Starts a scan and stores the on state, but sends no iflytek_tv command. On entry it only
	 * reflects the existing setting; onClick sends the command.
	 */
	private void turnOn() {
		showLoadingDialog(0);
		handler.sendEmptyMessageDelayed(53, 30 * 1000);
		CloudCommandManager.getInstance().startScanTv();
		toggleOn = true;
		toggleButton.setToggleOn();
		VboxPrefs.getInstance().setSettingItemIflytektv(true);
		findViewById(R.id.iftytektv_list_title).setVisibility(View.VISIBLE);

	}

	/**
	 * Also runs on entry when isOpen is false, so it sends nothing itself; only onClick sends the
	 * off command.
	 */
	private void turnOff() {
		toggleOn = false;
		toggleButton.setToggleOff();
		VboxPrefs.getInstance().setSettingItemIflytektv(false);
		deviceList.setVisibility(View.GONE);
		findViewById(R.id.iftytektv_list_title).setVisibility(View.GONE);

		hideAllViews();
	}

	// 点击列表项，连接对应设备
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showLoadingDialog(0);
		// position indexes devices, which holds only unconnected boxes. The connected box shown in
		// the header cannot be picked here.
		BoxDevice devece = devices.get(position);
		CloudCommandManager.getInstance().connectBoxDevice(devece);
		ToastUtil.showToast("正在连接...");
	}

	@Override
	protected void onResume() {
		FlowerCollector.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending scan timeout and detaches the listener, so neither reaches this finished
		// activity's views.
		handler.removeMessages(53);
		CloudCommandManager.getInstance().removeCommandListener(deviceListener);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 53:
				dismissDialogIfMatches(0);

				showEmptyState(true);

				break;
			case 54:

				adapter.notifyDataSetChanged();
				break;

			}

			return false;
		}
	});

	private CommandListener deviceListener = new NoOpCommandListener() {
		@Override
		public void onBoxesReceived(List<BoxDevice> boxes) {
			// Results are ignored while the toggle is off, so a late reply after turning off does
			// not fill the list again.
			if (toggleOn) {
				dismissDialogIfMatches(0);
				showEmptyState(false);
				handler.removeMessages(53);
				devices.clear();
				showDevices(boxes);
			}
		}

		@Override
		public void onBoxesUpdated(List<BoxDevice> boxes) {
			if (toggleOn) {
				dismissDialogIfMatches(0);
				handler.removeMessages(53);
				// An empty update shows the empty state and leaves the old contents of devices in
				// place. This differs from onBoxesReceived, which always clears devices and
				// rebuilds them.
				if (boxes.isEmpty()) {
					showEmptyState(true);
				} else {
					showEmptyState(false);
					devices.clear();
					showDevices(boxes);
				}
			}
		}

		@Override
		public void onSleepStatus(SleepStatus status) {
			// A status whose isSleep equals 0 closes this screen.
			if (status.isSleep == 0) {
				finish();
			}
		}
	};

	/**
	 * 搜索到的电视设备列表的适配器
	 * 
	 */
	class DeviceAdapter extends BaseAdapter {
		private Context context;

		public DeviceAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Shared across getView calls and reassigned on each call; it only holds the row currently
		 * being bound.
		 */
		private DeviceViewHolder holder = null;

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated once and reused through the view tag. Each row shows the device
			// info as its name and the ip in brackets as its address.
			if (convertView == null) {
				holder = new DeviceViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.select_blue_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.txt_data);
				holder.addressText = (TextView) convertView.findViewById(R.id.txt_address);
				convertView.setTag(holder);
			} else {
				holder = (DeviceViewHolder) convertView.getTag();
			}
			holder.nameText.setText(devices.get(position).info);
			holder.addressText.setText("(" + devices.get(position).ip + ")");
			return convertView;
		}

		class DeviceViewHolder {

			TextView nameText;
			TextView addressText;
		}

	}
}
