/*
 * Shows the user's smart-home devices in a list and offers a menu for adding devices through
 * companion apps. On each resume a server request fetches device lists, and homeCallback then
 * either asks the cloud command manager for live device lists or goes straight to the category
 * request. The cloud listener's callbacks fill shared lists and request product images, which
 * applyDeviceStates copies onto matching entries. groupsCallback builds a new adapter over all the
 * shared lists each time and dismisses the loading dialog. The add menu either checks the
 * account's linked types on the server or checks the cloud link before opening another app or a
 * tip screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ExtendedWebView;
import com.iflytek.vbox.android.view.SmartAccountPopup;
import com.iflytek.vbox.embedded.cloudcmd.DeviceInfo;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.MiBandProduct;
import com.iflytek.vbox.embedded.cloudcmd.DeviceInfo2;
import com.iflytek.vbox.embedded.network.http.entity.request.ProcessInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ProductImgs;
import com.iflytek.vbox.embedded.network.http.entity.response.ProCategoryResult;
import com.iflytek.vbox.embedded.network.http.entity.response.InfraredDeviceResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.adapter.SmartDeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView addButton;
	private PullToRefreshListView deviceListView;
	private VboxApiClient deviceRequest;
	/**
	 * Created in initData and used only to post and cancel refreshRunnable, the timeout for the
	 * cloud device callback.
	 */
	private Handler handler24;
	/**
	 * Holds references to every list below, so those lists are filled in place, except
	 * deviceGroups, which groupsCallback replaces with a new list.
	 */
	private SmartDeviceListAdapter deviceAdapter;
	private SmartAccountPopup addDeviceMenu;
	/**
	 * Set just before the login request in onMeijuSelected and cleared by the first onNotice, so
	 * only that one notice starts an app or a tip screen.
	 */
	private boolean waitingForMideaAdd = false;
	/**
	 * Set once any band list arrives and never reset here; onMiBandSelected uses it to choose
	 * between opening the app and showing the tip screen.
	 */
	private boolean hasWristband = false;
	/**
	 * Product keys built from controlledDevices for the image request; cleared and rebuilt on
	 * every onDevicesFound.
	 */
	private List<ProductInfo> deviceItems = new ArrayList<ProductInfo>();
	/**
	 * The five DeviceInfo lists below are each replaced from one field of the smart-device
	 * response in homeCallback.
	 */
	private List<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo> homeDevices = new ArrayList<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo>();
	private List<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo> sceneDevices = new ArrayList<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo>();
	private List<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo> groupDevices = new ArrayList<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo>();
	private List<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo> roomDevices = new ArrayList<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo>();
	private List<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo> zoneDevices = new ArrayList<com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo>();
	private List<DeviceInfo2> controlledDevices = new ArrayList<DeviceInfo2>();
	private List<MiBandProduct> wristbands = new ArrayList<MiBandProduct>();
	private List<DeviceInfo> speakers = new ArrayList<DeviceInfo>();
	private List<ProcessInfo> deviceGroups = new ArrayList<ProcessInfo>();
	private ExtendedWebView webView;
	/**
	 * Type code of the add flow awaiting addTypeCallback: "4", "6", "9" or "11", set just before
	 * requestAccountInfo.
	 */
	private String currentAddType = "";

	/**
	 * Receives results from the singleton CloudCommandManager; it is registered in initViews and
	 * homeCallback and removed in refreshRunnable and onDestroy.
	 */
	private CommandListener deviceListener = new NoOpCommandListener() {
		@Override
		public void onEntriesReceived(List<DeviceInfo> music) {
			// An empty or null list returns early, so the speakers from an earlier call are kept.
			if(music==null||music.isEmpty()) {
				return;
			}
			speakers.clear();
			if(!music.isEmpty()) {
				speakers.addAll(music);
			}
			// Each speaker is keyed by its uniqueId with a fixed category and source "5", so
			// applyDeviceStates can match the image back by uniqueId.
			List<ProductInfo> productItems = new ArrayList<ProductInfo>();
			for(int i=0;i<speakers.size();i++) {
				productItems.add(new ProductInfo(speakers.get(i).uniqueId, "flp_hue", "5"));
			}
			if (deviceItems != null && productItems.size() > 0) {
				deviceRequest.requestProductImages(productItems, devicesCallback);
			}
		}

		@Override
		public void onDevicesFound(List<DeviceInfo2> devices) {
			super.onDevicesFound(devices);
			// A device list arrived, so the pending timeout is cancelled and refreshRunnable will
			// not clear these devices afterwards.
			handler24.removeCallbacks(refreshRunnable);
			controlledDevices.clear();
			deviceItems.clear();
			if(devices!=null)
				controlledDevices.addAll(devices);
			// The category request rebuilds the adapter, and the image request below only fills
			// image URLs, so the two replies may arrive in either order.
			deviceRequest.requestProCategories(groupsCallback);
			for (int i = 0; i < controlledDevices.size(); i++) {
				// Each key takes the device's type, subtype and source; applyDeviceStates later
				// copies an image back only to devices whose key carries source "3".
				ProductInfo productItem = new ProductInfo(controlledDevices.get(i).deviceType, controlledDevices.get(i).deviceSubType, controlledDevices.get(i).source);
				deviceItems.add(productItem);
			}
			if (deviceItems != null && deviceItems.size() > 0) {
				deviceRequest.requestProductImages(deviceItems, scenesCallback);
			}
		}

		@Override
		public void onNotice(int type, String dialog) {
			super.onNotice(type, dialog);
			if (waitingForMideaAdd) {
				waitingForMideaAdd = false;
				// Type 0 opens the companion app directly; any other type shows the tip screen for
				// this add flow.
				if (type == 0) {
					openMidea();
				} else {
					Intent intent = new Intent(SmartHomeActivity.this, WeilianAddDeviceTipActivity.class);
					intent.putExtra("add_type", "add_type_midea");
					startActivity(intent);
				}
			}
		}

		@Override
		public void onBandsReceived(List<MiBandProduct> items) {
			super.onBandsReceived(items);
			if (items != null && items.size() > 0) {
				hasWristband = true;
				wristbands.clear();
				wristbands.addAll(items);
				// The first band is given fixed source "4" and product keys, so the image request
				// matches the source "4" branch of applyDeviceStates, which writes to
				// wristbands.get(0).
				MiBandProduct mock = wristbands.get(0);
				mock.source = "4";
				mock.productId = "hmp0001";
				mock.productCid = "hmc0001";
				mock.deviceName = "小米手环";
				List<ProductInfo> productItems = new ArrayList<ProductInfo>();
				productItems.add(new ProductInfo(mock.productId, mock.productCid, mock.source));
				deviceRequest.requestProductImages(productItems, scenesCallback);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, because the views and listener it sets up are used
		// by the callbacks that initData's requests later feed.
		setContentView(R.layout.smart_home_layout);
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.smart_back);
		addButton = (ImageView) findViewById(R.id.smart_add);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deviceListView = (PullToRefreshListView) findViewById(R.id.vbox_device_listview);
		deviceListView.setMode(PullToRefreshBase.Mode.DISABLED);
		CloudCommandManager.getInstance().addListener(deviceListener);
		webView = (ExtendedWebView) findViewById(R.id.smarthome_webview);
	}

	private void initData() {
		showLoadingDialog(0);
		handler24 = new Handler();
		deviceRequest = new VboxApiClient();
		// This first adapter is built over empty lists; groupsCallback replaces it once the
		// category reply arrives.
		deviceAdapter = new SmartDeviceListAdapter(this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Runs 5000 ms after the cloud requests if no device list came; it stops further cloud
	 * callbacks, drops any stale devices and builds the list from the server data alone.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			CloudCommandManager.getInstance().removeCommandListener(deviceListener);
			controlledDevices.clear();
			deviceRequest.requestProCategories(groupsCallback);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Five device models send two requests, with filters "" and "9"; all others send one with
		// "1,2". Both replies go to homeCallback, so with two replies the second overwrites only
		// the lists whose fields it carries.
		if(DeviceSkinManager.getInstance().isDeviceModelM()||DeviceSkinManager.getInstance().isDeviceModelC()||DeviceSkinManager.getInstance().isDeviceModelL()||DeviceSkinManager.getInstance().isDeviceModelI()||DeviceSkinManager.getInstance().isDeviceModelN())
		{
			deviceRequest.requestSmartDevices("", homeCallback);
			deviceRequest.requestSmartDevices("9", homeCallback);
		}else {
			deviceRequest.requestSmartDevices("1,2", homeCallback);
		}
	}

	VboxApiClient.ResponseCallback<InfraredDeviceResult> homeCallback = new VboxApiClient.ResponseCallback<InfraredDeviceResult>() {
		@Override
		public void onSuccess(ResponseWrapper<InfraredDeviceResult> deviceListResultResponseWrapper) {
			// A null field leaves its list as it was, so data from an earlier reply stays shown.
			if (deviceListResultResponseWrapper != null && deviceListResultResponseWrapper.respParam != null && deviceListResultResponseWrapper.respParam.jdDeviceInfos != null) {
				homeDevices.clear();
				homeDevices.addAll(deviceListResultResponseWrapper.respParam.jdDeviceInfos);
			}
			if (deviceListResultResponseWrapper != null && deviceListResultResponseWrapper.respParam != null && deviceListResultResponseWrapper.respParam.miDeviceInfos != null) {
				sceneDevices.clear();
				sceneDevices.addAll(deviceListResultResponseWrapper.respParam.miDeviceInfos);
			}
			if (deviceListResultResponseWrapper != null && deviceListResultResponseWrapper.respParam != null && deviceListResultResponseWrapper.respParam.boDeviceInfos != null) {
				groupDevices.clear();
				groupDevices.addAll(deviceListResultResponseWrapper.respParam.boDeviceInfos);
			}
			if (deviceListResultResponseWrapper != null && deviceListResultResponseWrapper.respParam != null && deviceListResultResponseWrapper.respParam.seDeviceInfos != null) {
				roomDevices.clear();
				roomDevices.addAll(deviceListResultResponseWrapper.respParam.seDeviceInfos);
			}
			if (deviceListResultResponseWrapper != null && deviceListResultResponseWrapper.respParam != null && deviceListResultResponseWrapper.respParam.broadlinkDeviceInfos != null) {
				zoneDevices.clear();
				zoneDevices.addAll(deviceListResultResponseWrapper.respParam.broadlinkDeviceInfos);
			}
			// Without a cloud link the live device lists cannot be fetched, so the list is built
			// from the server data right away.
			if (CloudCommandManager.getInstance().isConnected()) {
				CloudCommandManager.getInstance().addListener(deviceListener);
				CloudCommandManager.getInstance().requestMideaDevice();
				CloudCommandManager.getInstance().requestPhilipsLights();
				CloudCommandManager.getInstance().requestMiBandList();
				// if no device list arrives within 5 seconds, the list is built without it
				handler24.removeCallbacks(refreshRunnable);
				handler24.postDelayed(refreshRunnable, 5000);
			} else {
				deviceRequest.requestProCategories(groupsCallback);
			}
		}

		@Override
		public void onResult(ResponseWrapper<InfraredDeviceResult> deviceListResultResponseWrapper) {
			// A reply that is not a success updates no lists but still goes on to build the device
			// list.
			if (CloudCommandManager.getInstance().isConnected()) {
				CloudCommandManager.getInstance().addListener(deviceListener);
				CloudCommandManager.getInstance().requestMideaDevice();
				CloudCommandManager.getInstance().requestPhilipsLights();
				CloudCommandManager.getInstance().requestMiBandList();
				handler24.removeCallbacks(refreshRunnable);
				handler24.postDelayed(refreshRunnable, 5000);
			} else {
				deviceRequest.requestProCategories(groupsCallback);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			// A network failure is shown to the user, but the same follow-up runs, so the screen
			// still leaves its loading state.
			ToastUtil.showToast(R.string.request_net_error);
			if (CloudCommandManager.getInstance().isConnected()) {
				CloudCommandManager.getInstance().addListener(deviceListener);
				CloudCommandManager.getInstance().requestMideaDevice();
				CloudCommandManager.getInstance().requestPhilipsLights();
				CloudCommandManager.getInstance().requestMiBandList();
				handler24.removeCallbacks(refreshRunnable);
				handler24.postDelayed(refreshRunnable, 5000);
			} else {
				deviceRequest.requestProCategories(groupsCallback);
			}
		}
	};
	VboxApiClient.ResponseCallback<ProductImgs> devicesCallback = new VboxApiClient.ResponseCallback<ProductImgs>() {
		@Override
		public void onSuccess(ResponseWrapper<ProductImgs> response) {
			// Receives the image reply for the speaker keys; an empty reply still ends the refresh
			// and redraws the list.
			if (response != null && response.respParam != null && response.respParam.productImgs != null) {
				applyDeviceStates(response.respParam.productImgs);
				if (deviceAdapter == null) {
					deviceAdapter = new SmartDeviceListAdapter(SmartHomeActivity.this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
					((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(deviceAdapter);
				}
			}
			deviceListView.onRefreshComplete();
			// Redraws in place, since the adapter holds the same list objects that
			// applyDeviceStates changed.
			deviceAdapter.notifyDataSetChanged();
		}
		@Override
		public void onResult(ResponseWrapper<ProductImgs> response) {
		}
		@Override
		public void onError(VolleyError volleyError) {
		}
	};

	VboxApiClient.ResponseCallback<ProductImgs> scenesCallback = new VboxApiClient.ResponseCallback<ProductImgs>() {
		@Override
		public void onSuccess(ResponseWrapper<ProductImgs> response) {
			// Receives image replies for the cloud devices and the band; its behavior matches
			// devicesCallback.
			if (response != null && response.respParam != null && response.respParam.productImgs != null) {
				applyDeviceStates(response.respParam.productImgs);
				if (deviceAdapter == null) {
					deviceAdapter = new SmartDeviceListAdapter(SmartHomeActivity.this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
					((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(deviceAdapter);
				}
			}
			deviceListView.onRefreshComplete();
			deviceAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResult(ResponseWrapper<ProductImgs> response) {
		}

		@Override
		public void onError(VolleyError volleyError) {
		}
	};

	/**
	 * Matches each returned product to local entries by its source. For example, an item with
	 * source "3", productId "A" and productCid "B" sets imgUrl on every controlled device whose
	 * type is "A" and subtype is "B".
	 */
	private void applyDeviceStates(List<ProductInfo> productItems) {
		for (int i = 0; i < productItems.size(); i++) {
			if ("3".equals(productItems.get(i).source)) {
				for (int j = 0; j < controlledDevices.size(); j++) {
					if (productItems.get(i).productId.equals(controlledDevices.get(j).deviceType) && productItems.get(i).productCid.equals(controlledDevices.get(j).deviceSubType))
						controlledDevices.get(j).imgUrl = productItems.get(i).productImg;
				}
			} else if ("4".equals(productItems.get(i).source)) {
				// A source "4" item is only requested after onBandsReceived has filled wristbands,
				// so index 0 exists whenever such an item comes back.
				wristbands.get(0).productImg = productItems.get(i).productImg;
			} else if ("5".equals(productItems.get(i).source)) {
				for (int j = 0; j < speakers.size(); j++) {
					// Speakers are matched by uniqueId alone, the same key onEntriesReceived sent
					// as productId.
					if (com.iflytek.utils.string.StringUtils.equals(productItems.get(i).productId, speakers.get(j).uniqueId))
						speakers.get(j).imgUrl = productItems.get(i).productImg;
				}
			}
		}
	}

	private SmartDeviceListAdapter.OnAddOtherClickListener adapterListener = new SmartDeviceListAdapter.OnAddOtherClickListener() {
		@Override
		public void onAddOtherClick() {
			showAddDeviceMenu();
		}
	};

	private SmartAccountPopup.SmartAccountListener addMenuListener = new SmartAccountPopup.SmartAccountListener() {
		@Override
		public void onWeilianSelected() {
			showLoadingDialog(0);
			// The four flows that call requestAccountInfo set currentAddType first, since
			// addTypeCallback reads it to pick the linked type to look for and the app to open.
			currentAddType = "4";
			deviceRequest.requestAccountInfo(addTypeCallback);
		}

		@Override
		public void onMeijuSelected() {
			// Checks run in order: phone network, then cloud link to the speaker, then speaker
			// version with playing mode; the first that fails shows its toast and stops.
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(R.string.phone_net_unlinked);
			} else if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			} else {
				String version = VboxPrefs.getInstance().getVboxVersion();
				// The stored speaker version, reduced by StringUtils.stripNonDigits, is parsed as
				// an integer; below 305311 while in playing mode, the add is refused. An empty
				// version skips this check.
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 305311 && CloudCommandManager.getInstance().isPlayingMode) {
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
				} else {
					// The flag goes up before the login request, so the onNotice that answers it
					// knows an add is under way.
					waitingForMideaAdd = true;
					CloudCommandManager.getInstance().requestMideaLogin();
				}
			}
		}

		@Override
		public void onMiBandSelected() {
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(R.string.phone_net_unlinked);
			}  else if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			} else {
				String version = VboxPrefs.getInstance().getVboxVersion();
				if (com.iflytek.utils.string.StringUtils.isNotEmpty(version) && Integer.parseInt(StringUtils.stripNonDigits(version)) < 305311 && CloudCommandManager.getInstance().isPlayingMode) {
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
				} else if (hasWristband) {
					openMiband();
				} else {
					Intent intent = new Intent(SmartHomeActivity.this, WeilianAddDeviceTipActivity.class);
					intent.putExtra("add_type", "add_type_miband");
					startActivity(intent);
				}
			}
		}

		@Override
		public void onMiHomeSelected() {
			showLoadingDialog(0);
			currentAddType = "6";
			deviceRequest.requestAccountInfo(addTypeCallback);
		}

		@Override
		public void onHueSelected() {
			// Playing mode blocks the search screen regardless of version.
			if(CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			}
			else {
				Intent intent = new Intent(SmartHomeActivity.this, HueSearchBridgeActivity.class);
				startActivity(intent);
				// This screen is closed after starting the search screen, and onDestroy then
				// removes the cloud listener.
				finish();
			}
		}

		@Override
		public void onHaierSelected() {

		}

		@Override
		public void onBoschSelected() {
			showLoadingDialog(0);
			currentAddType = "9";
			deviceRequest.requestAccountInfo(addTypeCallback);
		}

		@Override
		public void onBroadLinkSelected() {
			showLoadingDialog(0);
			currentAddType = "11";
			deviceRequest.requestAccountInfo(addTypeCallback);
		}
	};

	VboxApiClient.ResponseCallback<ProCategoryResult> groupsCallback = new VboxApiClient.ResponseCallback<ProCategoryResult>() {
		@Override
		public void onSuccess(ResponseWrapper<ProCategoryResult> appCategoryListResultResponseWrapper) {
			// Clearing first means a reply without categories leaves the groups empty.
			deviceGroups.clear();
			if (appCategoryListResultResponseWrapper != null && appCategoryListResultResponseWrapper.respParam != null && appCategoryListResultResponseWrapper.respParam.proCategoryInfos != null) {
				// The field now points at the reply's list, so adapters built before this still
				// hold the old list, and a new adapter is built below.
				deviceGroups = appCategoryListResultResponseWrapper.respParam.proCategoryInfos;
			}
			// A new adapter is set and given the add-other listener each time, so the add entry
			// inside the list opens the same menu as the add button.
			deviceAdapter = new SmartDeviceListAdapter(SmartHomeActivity.this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
			((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(deviceAdapter);
			deviceAdapter.setListener(adapterListener);
			dismissDialog();
		}

		@Override
		public void onResult(ResponseWrapper<ProCategoryResult> appCategoryListResultResponseWrapper) {
			// A reply that is not a success or a failed request still shows the device list with
			// the groups held so far and closes the loading dialog.
			deviceAdapter = new SmartDeviceListAdapter(SmartHomeActivity.this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
			((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(deviceAdapter);
			deviceAdapter.setListener(adapterListener);
			dismissDialog();
		}

		@Override
		public void onError(VolleyError volleyError) {
			deviceAdapter = new SmartDeviceListAdapter(SmartHomeActivity.this, homeDevices, controlledDevices, sceneDevices, wristbands, speakers, deviceGroups, groupDevices, roomDevices, zoneDevices);
			((SwipeMenuListView) deviceListView.getRefreshableView()).setAdapter(deviceAdapter);
			deviceAdapter.setListener(adapterListener);
			dismissDialog();
		}
	};

	private void showAddDeviceMenu() {
		// A new popup is made on each open, with the window's top bar view as its anchor.
		addDeviceMenu = new SmartAccountPopup(this);
		addDeviceMenu.setListener(addMenuListener);
		addDeviceMenu.show(getAddMenuAnchor());
	}

	VboxApiClient.ResponseCallback<UserInfoResponse> addTypeCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
			dismissDialog();
			// The add type counts as linked if any returned profile's openType equals
			// currentAddType. For example, with currentAddType "9" and profiles of type "4" and
			// "9", the check succeeds and openBosch runs.
			boolean hasType = false;
			if (response != null && response.respParam != null) {
				for (UserInfo info : response.respParam.userProfiles) {
					if (currentAddType.equals(info.openType)) {
						hasType = true;
						break;
					}
				}
			}
			// A linked type opens its companion app; an unlinked type opens the tip screen with
			// the add_type extra for that type.
			if (hasType) {
				if ("4".equalsIgnoreCase(currentAddType)) {
					openJdSmart();
				} else if ("6".equalsIgnoreCase(currentAddType)) {
					openMiHome();
				} else if ("9".equals(currentAddType)) {
					openBosch();
				} else if ("11".equals(currentAddType)) {
					openBroadLink();
				}
			} else {
				Intent intent = new Intent(SmartHomeActivity.this, WeilianAddDeviceTipActivity.class);
				if ("4".equalsIgnoreCase(currentAddType)) {
					intent.putExtra("add_type", "add_type_weilian");
				} else if ("6".equalsIgnoreCase(currentAddType)) {
					intent.putExtra("add_type", "add_type_mihome");
				} else if ("9".equals(currentAddType)) {
					intent.putExtra("add_type", "add_type_bosch");
				} else if ("11".equals(currentAddType)) {
					intent.putExtra("add_type", "add_type_broad_link");
				}
				startActivity(intent);
			}
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> response) {
			// Shows the server's message, when it sends one, for replies that are not a success.
			dismissDialog();
			if (response != null && response.respBase != null && response.respBase.message != null) {
				ToastUtil.showToast(response.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	VboxApiClient.ResponseCallback<UserInfoResponse> addTypeStatusCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
			dismissDialog();
			if (response != null && response.respParam != null && response.respParam.userProfile != null) {
				openJdSmart();
			}
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> response) {
			dismissDialog();
			if (response != null && response.respBase != null && response.respBase.message != null) {
				ToastUtil.showToast(response.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	@Override
	public void onClick(View v) {
		// The back button takes the normal back path; the add button opens the same menu as the
		// list's add entry.
		switch (v.getId()) {
		case R.id.smart_back:
			onBackPressed();
			break;
		case R.id.smart_add:
			showAddDeviceMenu();
			break;
		default:
			break;
		}
	}

	private void openJdSmart() {
		// When the app is not installed, this flow opens a download page through ACTION_VIEW,
		// while the other open methods show a toast.
		if (isPackageInstalled("com.jd.smart")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.jd.smart");
			startActivity(intent);
		} else {
			Uri content_url = Uri.parse("http://smartcloud.jd.com/app/download");
			Intent intent = new Intent(Intent.ACTION_VIEW,content_url);
			startActivity(intent);
		}
	}

	private void openMiHome() {
		if (isPackageInstalled("com.xiaomi.smarthome")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.xiaomi.smarthome");
			startActivity(intent);
		} else {
			ToastUtil.showToast(getString(R.string.uninstall_mihome_tip));
		}
	}

	private void openBosch() {
		if (isPackageInstalled("com.broadlink.remotecontrol")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.broadlink.remotecontrol");
			startActivity(intent);
		} else {
			ToastUtil.showToast(getString(R.string.uninstall_bosch_tip));
		}
	}

	private void openBroadLink() {
		if (isPackageInstalled("cn.com.broadlink.econtrol.plus")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("cn.com.broadlink.econtrol.plus");
			startActivity(intent);
		} else {
			ToastUtil.showToast(getString(R.string.uninstall_broad_link_tip));
		}
	}
	private void openMidea() {
		if (isPackageInstalled("com.midea.ai.appliances")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.midea.ai.appliances");
			startActivity(intent);
		} else {
			ToastUtil.showToast(R.string.uninstall_midea_app);
		}
	}

	private void openMiband() {
		if (isPackageInstalled("com.xiaomi.hm.health")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
			startActivity(intent);
		} else {
			ToastUtil.showToast(R.string.uninstall_miband_app);
		}
	}

	/**
	 * Scans every installed package and compares names without case, stopping at the first match;
	 * an empty package list gives false.
	 */
	private boolean isPackageInstalled(String packagename) {
		boolean installed = false;
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for(int i=0;i<pinfo.size();i++){
			// Every package name read before the match is logged.
			LogUtil.debug("pkgscan", pinfo.get(i).packageName);
			if(packagename.equalsIgnoreCase(pinfo.get(i).packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	private View getAddMenuAnchor() {
		// Assumes the decor view's first child is a LinearLayout whose first child is the top bar;
		// any other window layout throws ClassCastException here.
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		LinearLayout ll = (LinearLayout) vg.getChildAt(0);
		return ll.getChildAt(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is a singleton, so the listener is removed here to stop callbacks from
		// reaching a destroyed activity; the flag reset drops any pending add.
		CloudCommandManager.getInstance().removeCommandListener(deviceListener);
		waitingForMideaAdd = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2309 opens the companion app; all other results are ignored.
		if (resultCode == 2309) {
			openMidea();
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("auth.speaker-cloud.example/?code")) {
				Uri uri = Uri.parse(url);
				String scope = uri.getQueryParameter("code");
				CloudCommandManager.getInstance().authorizeMiBand(scope);
			} else if(!url.contains("weibo2note-fail")) {
				webView.setVisibility(View.VISIBLE);
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	};

}
