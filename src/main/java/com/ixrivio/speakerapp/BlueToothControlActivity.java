/*
 * Screen for switching a speaker's Bluetooth on or off and for listing, connecting, disconnecting
 * or ignoring its paired and discoverable devices, by sending commands through the
 * CloudCommandManager singleton and reacting to its callbacks. onCreate builds the views, and
 * initAdapter then registers both listeners and asks whether Bluetooth is enabled. Replies arrive
 * in commandListener, which refills the two device lists, refreshes the adapter and footer, and
 * shows or hides the empty views. handler13 carries the timed and deferred UI steps: message 53 is
 * a 15 s connect timeout, 54 ends a 30 s discovery, 55 refreshes the footer and 56 relabels the
 * search button. The connecting flag blocks row clicks, the ignore dialog and the footer button
 * while a connect is pending, and onDestroy drops pending timeouts and unregisters both listeners.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.IOSLoadingView;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.PlayTipsDialog;
import com.iflytek.vbox.embedded.cloudcmd.BluetoothDevice2;
import com.iflytek.vbox.embedded.cloudcmd.BluetoothStatus;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.DeviceList;
import com.iflytek.vbox.embedded.cloudcmd.DeviceState;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.ixrivio.adapter.BlueDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 蓝牙音箱控制类
 */
public class BlueToothControlActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BlueDeviceAdapter.OnDeleteClickListener {

	/**
	 * Set when a connect is sent from a row click or a timeout retry. Cleared by a device-added,
	 * invalid or cancelled callback, or by the timeout. While it is true, most list callbacks skip
	 * rewriting the device lists.
	 */
	private boolean connecting = false;

	/**
	 * Paired devices, shown first after the header row; refilled in place by updateDeviceLists
	 * because the adapter was constructed with this reference.
	 */
	private List<BluetoothDevice2> deviceList = new ArrayList<BluetoothDevice2>();
	/**
	 * Discovered but unpaired devices, shown after the paired rows and one separator row; also
	 * refilled in place.
	 */
	private List<BluetoothDevice2> otherDeviceList = new ArrayList<BluetoothDevice2>();
	/**
	 * Row last clicked; its state chooses connect (0) or disconnect, and the timeout retry
	 * reconnects this same device.
	 */
	private BluetoothDevice2 selectedDevice = null;
	// adapter
	private BlueDeviceAdapter deviceAdapter;

	private ImageView backButton;// 返回
	private ListView deviceListView; // 设备列表
	private ToggleButton bluetoothToggle;// 蓝牙开关

	/**
	 * Views taken from the clicked row in onItemClick; they are null until the first click, which
	 * is why the callbacks check them.
	 */
	private IOSLoadingView loadingView;
	private TextView stateText;
	private View footerView;
	/**
	 * True means no discovery is running and the footer offers to search again; false while
	 * discovery runs.
	 */
	private boolean searching = true;
	private boolean ignored = false;
	/**
	 * Set only by showConnected and showDisconnected; the toggle click reads it to decide between
	 * bluetoothClose and bluetoothOpen.
	 */
	private boolean bluetoothOn = false;
	/**
	 * True when selectedDevice came from the paired list; only then do the result callbacks
	 * restore the row's state text.
	 */
	private boolean inDeviceList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_control_layout);
		// The loading dialog stays up until a state callback calls dismissDialog.
		showLoadingDialog(0);
		initViews();
		initAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending connect timeout and discovery end, so neither touches the views after
		// the activity is gone.
		handler13.removeMessages(53);
		handler13.removeMessages(54);
		CloudCommandManager.getInstance().removeConnectionStateListener(offlineListener);
		CloudCommandManager.getInstance().removeCommandListener(commandListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_wakeword_back:// 返回
			finish();
			break;
		case R.id.bluetooth_toggle:// 蓝牙开关
			// bluetoothOn is not flipped here; it changes only when onStateChanged, onAuthFailure
			// or onRetry reports the new state.
			showLoadingDialog(0);
			if (bluetoothOn) {
				CloudCommandManager.getInstance().bluetoothClose();
			} else {
				CloudCommandManager.getInstance().bluetoothOpen();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (connecting) {
			return;
		}
		if (checkAvailable()) {
			if (position == 0) {// 头部不能点击
				return;
			}
			if (!deviceList.isEmpty()) {
				// Position 0 is the header. With two paired devices, positions 1 and 2 map to
				// deviceList[0] and [1]. Position 3 gives index -1, which is the separator row and
				// is ignored. Position 4 maps to otherDeviceList[0].
				if (position < deviceList.size() + 1) {
					inDeviceList = true;
					selectedDevice = deviceList.get(position - 1);
				} else {
					int index = position - deviceList.size() - 2;
					if (index < 0) {
						return;
					}
					inDeviceList = false;
					selectedDevice = otherDeviceList.get(index);
				}
			} else {
				inDeviceList = false;
				selectedDevice = otherDeviceList.get(position - 1);
			}
			if (selectedDevice != null) {
				connecting = true;
				loadingView = (IOSLoadingView) view.findViewById(R.id.ios_loading_item);
				stateText = (TextView) view.findViewById(R.id.blue_item_state);
				loadingView.setVisibility(View.VISIBLE);
				stateText.setVisibility(View.GONE);

				// State 0 is treated as not connected and starts a connect guarded by a timeout.
				// Any other state disconnects at once, with no timeout and with connecting cleared
				// immediately.
				if (selectedDevice.state == 0) {
					deviceAdapter.showLoading = false;
					deviceAdapter.notifyDataSetChanged();
					CloudCommandManager.getInstance().connectDevice(selectedDevice);
					// 设置超时还原(15s)
					handler13.sendEmptyMessageDelayed(53, 15 * 1000);
				} else {
					CloudCommandManager.getInstance().disconnectDevice(selectedDevice);
					connecting = false;
				}
				setSearching(true);
			}

		}
	}

	@Override
	public void onDeleteClick(BluetoothDevice2 device) {

		if (checkAvailable()) {
			showIgnoreDialog(device);
		}
	}
	
	/**
	 * Built without a Looper argument, so it runs on the thread that creates the activity.
	 * Messages sent from the listener callbacks are therefore handled there.
	 */
	private Handler handler13 = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 53:
				// The connect timeout fired with no result: hide the row spinner and offer a
				// retry.
				loadingView.setVisibility(View.GONE);
				showTimeoutDialog();
				break;
			case 54:
				// The 30 s discovery window ended: hide the footer and adapter spinners and set
				// the button back to search again.
				updateFooter();
				deviceAdapter.showLoading = false;
				deviceAdapter.notifyDataSetChanged();
				setSearching(true);
				break;
			case 55:
				updateFooter();
				break;
			case 56:
				// searching true shows the search-again label; false shows the stop-search label.
				if (searching) {
					((TextView) footerView.findViewById(R.id.blue_state_name)).setText("重新搜索");
				} else {
					((TextView) footerView.findViewById(R.id.blue_state_name)).setText("停止搜索");
				}
				break;
			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});

	private CloudCommandManager.ConnectionStateListener offlineListener = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onConnectStateChanged(boolean connected) {
			// Only a lost connection shows the dialog, and confirming it closes this screen.
			if (!connected) {
				PlayTipsDialog lo = new PlayTipsDialog(BlueToothControlActivity.this);
				lo.setListener(new PlayTipsDialog.PlayTipsListener() {
					@Override
					public void onConfirm() {
						finish();
					}
				});
				lo.show();
				lo.setContent("叮咚当前不在线，请帮助叮咚联网后重试", getResources().getString(R.string.OK));
			}
		}

		@Override
		public void onBindSuccess(boolean updated) {
		}
	};

	private CommandListener commandListener = new NoOpCommandListener() {
		@Override
		public void onAuthFailure(int oper, String errDesc) {
			dismissDialog();
			// For operation 1 the error text is shown as a toast; any other operation is treated
			// as Bluetooth off.
			if (1 == oper) {
				ToastUtil.showToast(errDesc);
			} else {
				showDisconnected();
			}
		}

		@Override
		public void onRetry(int oper, String errDesc) {
			dismissDialog();
			// For operation 1 the error text is shown as a toast; any other operation is treated
			// as Bluetooth on, which also restarts discovery.
			if (1 == oper) {
				ToastUtil.showToast(errDesc);
			} else {
				showConnected();
			}
		}

		@Override
		public void onBluetoothStatus(BluetoothStatus status) {
			// bluetoothState 0 shows the disabled views. Otherwise, bluetoothConnectionState 0
			// starts discovery, and any other value requests the device list.
			if (status.bluetoothState == 0) {
				setEmptyViewsVisible(false);
			} else if (status.bluetoothConnectionState == 0) {
				startSearch();
			} else {
				searching = true;
				setEmptyViewsVisible(true);
				CloudCommandManager.getInstance().bluetoothGetDeviceList();
			}
			handler13.sendEmptyMessage(56);
			// While a connect is pending the lists are left as they are; onDeviceAdded refreshes
			// them when the connect ends.
			if (status != null && status.deviceInfoList != null && !connecting) {
				updateDeviceLists(status.deviceInfoList);
				deviceAdapter.notifyDataSetChanged();
				handler13.sendEmptyMessage(55);
			}
		}

		@Override
		public void onInvalid(int opertation, String errDesc) {
			// Operation 0 is ignored. Any other value ends the pending connect, cancels its
			// timeout and returns a paired row's label to its connected text.
			if (opertation != 0) {
				connecting = false;
				handler13.removeMessages(53);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (inDeviceList && stateText != null) {
					stateText.setVisibility(View.VISIBLE);
					stateText.setText(getString(R.string.connected));
				}
				// 操作无效时弹出提示
				ToastUtil.showToast(getString(R.string.not_connected_fail));
			}
		}

		@Override
		public void onCancelled(int opertation, String errDesc) {
			// Same cleanup as onInvalid, but a paired row's label is reset to the not-connected
			// text.
			if (opertation != 0) {
				connecting = false;
				handler13.removeMessages(53);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				ToastUtil.showToast(getString(R.string.connected_fail));
				if (inDeviceList && stateText != null) {
					stateText.setVisibility(View.VISIBLE);
					stateText.setText(getString(R.string.not_connected));
				}
			}
		}

		@Override
		public void onDeviceAdded(DeviceList deviceList) {

			// Ends a pending connect. If the reported connectState equals the selected device's
			// earlier state (0 and 0, or 2 and 2), the operation did not take effect, so a failure
			// dialog or toast is shown. Unlike the other list callbacks, this one refreshes the
			// lists even while connecting.
			if (deviceList != null) {
				handler13.removeMessages(53);
				if (connecting) {
					if (selectedDevice.state == 0 && deviceList.connectState == 0) {
						PlayTipsDialog lo = new PlayTipsDialog(BlueToothControlActivity.this);
						lo.show();
						lo.setContent(getResources().getString(R.string.blue_conn_fail), getResources().getString(R.string.OK));
					} else if (selectedDevice.state == 2 && deviceList.connectState == 2) {
						ToastUtil.showToast(getString(R.string.not_connected_fail));
					}
				}
				connecting = false;
				if (inDeviceList && stateText != null) {
					stateText.setVisibility(View.VISIBLE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				updateDeviceLists(deviceList);
				deviceAdapter.notifyDataSetChanged();
				handler13.sendEmptyMessage(55);
			}
		}

		@Override
		public void onDeviceListUpdate(DeviceList deviceList) {
			dismissDialog();
			setEmptyViewsVisible(true);
			if (!connecting) {
				updateDeviceLists(deviceList);
				deviceAdapter.notifyDataSetChanged();
				handler13.sendEmptyMessage(55);
			}
		}

		@Override
		public void onDeviceRemoved(DeviceList deviceList) {
			// Also cancels the pending discovery end and marks the search as idle, so the button
			// offers to search again.
			if (!connecting) {
				handler13.removeMessages(54);
				updateDeviceLists(deviceList);
				connecting = false;
				handler13.sendEmptyMessage(55);
				deviceAdapter.showLoading = false;
				deviceAdapter.notifyDataSetChanged();
				setSearching(true);
			}
		}

		@Override
		public void onDeviceConnected(DeviceList deviceList) {
			setEmptyViewsVisible(true);
			if (!connecting) {
				updateDeviceLists(deviceList);
				deviceAdapter.notifyDataSetChanged();
				handler13.sendEmptyMessage(55);
			}
		}

		@Override
		public void onStateChanged(DeviceState state) {
			dismissDialog();
			// State 0 is treated as Bluetooth off; any other value as on.
			if (state.state == 0) {
				showDisconnected();
			} else {
				showConnected();
			}
		}
	};

	/**
	 * Runs discovery first, then setupFooter, which removes any earlier footer before adding it
	 * again, so repeated calls leave one footer.
	 */
	private void showConnected() {
		bluetoothOn = true;
		bluetoothToggle.setToggleOn();
		setEmptyViewsVisible(true);
		startSearch();
		setupFooter();
	}

	/**
	 * Empties both lists and hides the list view instead of notifying the adapter.
	 */
	private void showDisconnected() {
		deviceList.clear();
		otherDeviceList.clear();
		bluetoothOn = false;
		bluetoothToggle.setToggleOff();
		setEmptyViewsVisible(false);
		deviceListView.setVisibility(View.GONE);
	}

	/**
	 * The button with id btn_cancel is labelled ignore and sends ignoreDevice. btn_ok is labelled
	 * cancel and only dismisses. The loading dialog opened on ignore stays until a callback
	 * dismisses it.
	 */
	private void showIgnoreDialog(final BluetoothDevice2 device) {
		if (!connecting) {

			CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
				@Override
				public void bind(ViewHolder vh, final BaseCustomDialog dialog) {
					vh.setText2(R.id.btn_cancel, getResources().getString(R.string.ignore));
					vh.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
					vh.setText2(R.id.btn_ok, getString(R.string.cancel));
					vh.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
					vh.setText2(R.id.tv_content, getResources().getString(R.string.ignore_tip));
					vh.setOnClick(R.id.btn_ok, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							dialog.dismiss();
						}
					});
					vh.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showLoadingDialog(0);
							ignored = true;
							CloudCommandManager.getInstance().ignoreDevice(device);
							dialog.dismiss();
						}
					});
				}
			}).show(getSupportFragmentManager());
		}
	}

	/**
	 * Clearing connecting here lets the list accept clicks again while the dialog is open.
	 * Choosing retry sets connecting again, calls connectDevice and arms a new 15 s timeout.
	 */
	private void showTimeoutDialog() {
		connecting = false;
		CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
			@Override
			public void bind(ViewHolder vh, final BaseCustomDialog dialog) {
				vh.setText2(R.id.btn_cancel, getResources().getString(R.string.yes));
				vh.setText2(R.id.btn_ok, getString(R.string.cancel));
				vh.setText2(R.id.tv_content, getResources().getString(R.string.blue_conn_timeout));
				vh.setOnClick(R.id.btn_ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// btn_cancel is labelled yes here and performs the retry, reusing the row views
				// captured at the original click.
				vh.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (loadingView != null) {
							loadingView.setVisibility(View.VISIBLE);
						}
						if (stateText != null) {
							stateText.setVisibility(View.GONE);
						}
						connecting = true;
						CloudCommandManager.getInstance().connectDevice(selectedDevice);
						handler13.sendEmptyMessageDelayed(53, 15 * 1000);
						dialog.dismiss();
					}
				});
			}
		}).show(getSupportFragmentManager());
	}

	/*
	 * 检查手机网络是否可用、音箱是否在线以及是否正在学习
	 * 
	 * @return true 均可用 false 有一项不可用
	 */

	private boolean checkAvailable() {
		// Checks network first, then the speaker connection, then the working state; only the
		// first failure is toasted.
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
		} else if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
		}else if(CloudCommandManager.getInstance().isWorkingState()){
			//正在学习中
			ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
		}else {
			return true;
		}

		return false;
	}

	/**
	 * 
	 * 初始化View。
	 */
	private void initViews() {
		// footView
		footerView = LayoutInflater.from(this).inflate(R.layout.my_blue_footitem_layout, null);
		// The footer was inflated without a parent; setupFooter attaches it to the list later.
		backButton = (ImageView) findViewById(R.id.set_wakeword_back);
		backButton.setOnClickListener(this);
		deviceListView = (ListView) findViewById(R.id.set_wakeword_listview);
		deviceListView.setOnItemClickListener(this);
		bluetoothToggle = (ToggleButton) findViewById(R.id.bluetooth_toggle);
		bluetoothToggle.setOnClickListener(this);
	}

	/**
	 * 
	 * 初始化Adapter与其相关监听，并查询蓝牙开关状态。
	 */
	private void initAdapter() {
		deviceAdapter = new BlueDeviceAdapter(this, deviceList, otherDeviceList);
		deviceAdapter.setDeleteListener(this);
		deviceListView.setAdapter(deviceAdapter);
		setEmptyViewsVisible(true);
		// Listeners are registered before the enabled query, so they are in place when its reply
		// arrives.
		CloudCommandManager.getInstance().addCommandListener(commandListener);
		CloudCommandManager.getInstance().addConnectionStateListener(offlineListener);
		CloudCommandManager.getInstance().bluetoothIsEnabled();
	}

	private void setupFooter() {
		// Removing first keeps a second showConnected from adding a duplicate footer.
		deviceListView.removeFooterView(footerView);
		updateFooter();
		((LinearLayout) footerView.findViewById(R.id.reset_search)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkAvailable()) {
					if (!connecting) {
						// searching true starts discovery with a 30 s end message; false cancels
						// discovery. Both paths then refresh the footer through message 55.
						if (searching) {// 重新搜索
							deviceAdapter.showLoading = true;
							CloudCommandManager.getInstance().bluetoothStartDiscovery();
							setSearching(false);
							handler13.sendEmptyMessageDelayed(54, 30 * 1000);
							deviceAdapter.notifyDataSetChanged();
						} else {// 停止搜索
							deviceAdapter.showLoading = false;
							CloudCommandManager.getInstance().bluetoothCancelDiscovery();
							setSearching(true);
						}
						handler13.sendEmptyMessage(55);
					}
				}
			}
		});
		deviceListView.addFooterView(footerView);
		deviceAdapter.notifyDataSetChanged();

	}

	/**
	 * 更新底部
	 */
	private void updateFooter() {
		// The section title shows only while no discovered devices exist. It reads device when
		// nothing is paired and other device otherwise.
		if (otherDeviceList.isEmpty()) {
			footerView.findViewById(R.id.type_title_layout).setVisibility(View.VISIBLE);
		} else {
			footerView.findViewById(R.id.type_title_layout).setVisibility(View.GONE);
		}
		if (deviceAdapter.showLoading) {
			footerView.findViewById(R.id.ios_loading).setVisibility(View.VISIBLE);
		} else {
			footerView.findViewById(R.id.ios_loading).setVisibility(View.GONE);
		}
		if (deviceList.isEmpty()) {
			((TextView) footerView.findViewById(R.id.type_title)).setText(getString(R.string.device));
		} else {
			((TextView) footerView.findViewById(R.id.type_title)).setText(getString(R.string.other_device));
		}
	}

	/**
	 * 
	 * 设置空布局显示状态。
	 * 
	 * @param bt
	 *            传入当前蓝牙开关状态。
	 */
	private void setEmptyViewsVisible(boolean bt) {
		// 蓝牙开启，模组在线。
		if (bt) {
			// true hides the Bluetooth-disabled title and the empty layout; false shows both.
			findViewById(R.id.blue_disable_title).setVisibility(View.GONE);
			findViewById(R.id.blue_empty_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.blue_disable_title).setVisibility(View.VISIBLE);
			findViewById(R.id.blue_empty_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces both lists with the reply's pairedDevices and availableDevices; callers notify the
	 * adapter afterwards.
	 */
	private void updateDeviceLists(DeviceList deviceList2) {
		deviceList.clear();
		deviceList.addAll(deviceList2.pairedDevices);
		otherDeviceList.clear();
		otherDeviceList.addAll(deviceList2.availableDevices);
	}

	/**
	 * Shows the spinner and list, starts discovery and arms message 54 to end the search after 30
	 * s.
	 */
	private void startSearch() {
		deviceAdapter.showLoading = true;
		setEmptyViewsVisible(true);
		deviceListView.setVisibility(View.VISIBLE);
		CloudCommandManager.getInstance().bluetoothStartDiscovery();
		setSearching(false);
		handler13.sendEmptyMessageDelayed(54, 30 * 1000);
	}

	/**
	 * The label change is posted as message 56 rather than applied directly, so it is done by
	 * handler13's thread.
	 */
	private void setSearching(boolean searching) {
		this.searching = searching;
		handler13.sendEmptyMessage(56);
	}

}
