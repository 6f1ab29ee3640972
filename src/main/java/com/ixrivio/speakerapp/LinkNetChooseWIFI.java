/*
 * Lets the user pick a Wi-Fi network name and returns it to the caller in the "get_wifi_name"
 * extra with result code 39. When launched with is_from_vbox true, the names come from the device
 * through CloudCommandManager.requestSsids and cloudWifiListener. Otherwise the phone's own scan
 * results are used: WifiEnabler switches Wi-Fi on if needed, and WifiScanner rescans every 10
 * seconds until the activity is destroyed. Both sources refill ssidList in place, and
 * WifiListAdapter reads from it.
 */
package com.ixrivio.speakerapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.utils.wifi.LocationUtils;
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.ExitDialog2;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.WifiList;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LinkNetChooseWIFI extends BaseActivity implements AdapterView.OnItemClickListener,
		WifiEnabler.EnableListener, WifiScanner.ScanListener, EasyPermissions.PermissionCallbacks{
	private ListView wifiListView;
	private ImageView backButton;
	private WifiListAdapter wifiAdapter;
	private List<String> ssidList = new ArrayList<String>();
	
	/**
	 * Read once in onCreate from the is_from_vbox extra; it selects which of the two sources
	 * setupView uses.
	 */
	private boolean fromVbox = false;
	private Handler handler;
	/**
	 * Stops scanRunnable from rescheduling itself after onDestroy; onResume clears it again.
	 */
	private boolean destroyed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_wifi_layout);
		if(getIntent() != null && getIntent().getExtras() != null){
			fromVbox = getIntent().getExtras().getBoolean("is_from_vbox" ,false);
		}

		setupView();
	}

	/**
	 * Returns true only when fine location is already granted. Otherwise it starts the request
	 * with code 1001 and returns false.
	 */
	private boolean checkLocationPermission() {
		String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, "需要定位权限", 1001, perms);
			return false;
		}
		return true;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	/**
	 * This dialog cannot be cancelled. onLeaveOut opens the system location settings with request
	 * code 1002, and onActivityResult rebuilds the view if location is then on.
	 */
	private void showLocationDialog() {
		final ExitDialog2 dialog = new ExitDialog2(this,"获取无线网络名失败 , 请先打开位置服务" , "取消" , "去打开");
		dialog.setListener(new ExitDialog2.ExitDialogListener() {
			@Override
			public void onStandOn() {
			}
			@Override
			public void onLeaveOut() {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 1002);
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		destroyed = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
	/**
	 * Also runs again from onActivityResult. Each run creates a new handler and, on the phone
	 * path, new WifiEnabler and WifiScanner instances.
	 */
	private void setupView(){
		handler = new Handler();
		wifiListView = (ListView)findViewById(R.id.wifi_listview);
		backButton = (ImageView)findViewById(R.id.choose_wifi_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		wifiListView.setOnItemClickListener(this);
		if(fromVbox){
			showLoadingDialog(0);
			CloudCommandManager.getInstance().addCommandListener(cloudWifiListener);
			CloudCommandManager.getInstance().requestSsids();
		}else{
			wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiStateMonitor = new WifiEnabler();
			wifiStateMonitor.init(this, handler, wifiManager, this);

			wifiScanner = new WifiScanner();
			wifiScanner.init(this, handler, wifiManager, this);

			// With Wi-Fi on, cached results are shown at once and a fresh scan starts. An empty
			// cache first triggers the location-permission and location-service checks.
			if (wifiStateMonitor.isWifiEnabled()) {

				List<ScanResult> scanResults = wifiScanner.getScanResults();
				if (scanResults == null || scanResults.isEmpty()) {
					if (checkLocationPermission()) {
						if (!LocationUtils.isLocationEnabled(this)) {
							showLocationDialog();
						}
					}
				}
				updateWifiList(wifiScanner.getScanResults());
				wifiScanner.startScan();
			} else {
				// With Wi-Fi off, it is switched on; onEnabled then starts the scan.
				wifiStateMonitor.setEnabled();
			}
		}
	}
	/**
	 * Setting destroyed halts the rescan loop. The helpers are released only when both exist,
	 * which happens only on the phone path.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		CloudCommandManager.getInstance().removeCommandListener(cloudWifiListener);
		if (wifiStateMonitor != null && wifiScanner != null) {
			wifiStateMonitor.release();
			wifiScanner.release();
		}
	}
	/**
	 * Reads ssidList directly, so any change to the list needs notifyDataSetChanged or a new
	 * adapter. Rows reuse convertView through a WifiItemHolder tag.
	 */
	class WifiListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return ssidList.size();
		}

		@Override
		public Object getItem(int position) {
			return ssidList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WifiItemHolder holder;
			if(convertView == null){
				holder = new WifiItemHolder();
				convertView = LayoutInflater.from(LinkNetChooseWIFI.this).inflate(R.layout.choose_wifi_list_item_layout, null);
				holder.nameView  = (TextView)convertView.findViewById(R.id.choose_wifi_item_name);
				convertView.setTag(holder);
			}else{
				holder = (WifiItemHolder)convertView.getTag();
			}
			holder.nameView.setText(ssidList.get(position));
			
			return convertView;
		}
		
	}
	
	public class WifiItemHolder{
		TextView nameView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		data.putExtra("get_wifi_name", ssidList.get(position));
		setResult(39,data);
		finish();
	}
	
	/**
	 * Device answer for the vbox path. It dismisses the loading dialog shown in setupView and
	 * replaces ssidList with the device's list; a null list leaves the previous names.
	 */
	CommandListener cloudWifiListener = new NoOpCommandListener(){
		@Override
		public void onSearchResult(WifiList wifiList) {
			super.onSearchResult(wifiList);
			dismissDialog();
            if(wifiList != null 
            		&& wifiList.wifiList != null){
                ssidList.clear();
            	ssidList.addAll(wifiList.wifiList);
                wifiAdapter = new WifiListAdapter();
                wifiListView.setAdapter(wifiAdapter);
            }
			
		}
		
	};
	private WifiManager wifiManager;
	private WifiEnabler wifiStateMonitor;
	private WifiScanner wifiScanner;
	@Override
	public void onDisabled() {
		
	}

	@Override
	public void onEnabled() {
		if(wifiScanner != null)
			wifiScanner.startScan();
	}

	@Override
	public void onEnableFailed() {
		
	}

	@Override
	public void onError() {
		
	}

	/**
	 * Each batch of results schedules the next scan 10 seconds later. Any pending run is removed
	 * first, so only one stays queued.
	 */
	@Override
	public void onResults(List<ScanResult> results) {
		updateWifiList(results);

		handler.removeCallbacks(scanRunnable);
		handler.postDelayed(scanRunnable, 10 * 1000);
	}

	@Override
	public void onUnavailable() {
		
	}
	
	/**
	 * Starts a scan and posts itself again every 10 seconds until destroyed is set.
	 */
	Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
	        if(!destroyed){
	        	if (wifiScanner != null) {
	        		wifiScanner.startScan();
	        	}
	        	handler.postDelayed(scanRunnable, 10 * 1000);
	        }
        }
	};
	
	/**
	 * Null results leave the list as it is. Otherwise the list is rebuilt from non-empty SSIDs,
	 * skipping those with the filtered prefix and keeping repeats from several access points. The
	 * adapter is created on first use.
	 */
	private void updateWifiList(List<ScanResult> results){
		if (results != null) {
			ssidList.clear();
			for (ScanResult result : results) {
				if (StringUtils.isNotEmpty(result.SSID)) {
					if (!result.SSID.startsWith("DingDong")) {
						ssidList.add(result.SSID);
					}
				}
			}
			if (wifiAdapter != null) {
				wifiAdapter.notifyDataSetChanged();
			} else {
				wifiAdapter = new WifiListAdapter();
				wifiListView.setAdapter(wifiAdapter);
			}
		}
	}

	/**
	 * After returning from location settings, setupView runs again only if the service is now on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1002){
			if(LocationUtils.isLocationEnabled(this)){
				setupView();
			}else{
				ToastUtil.showToast("未打开位置服务，无法获取wifi信息");
			}
		}
	}
}
