/*
 * Shows and edits three saved locations on a service screen: home, company and the device's own
 * location. On creation it binds the rows, shows a loading dialog, fetches the saved point list
 * over HTTP and asks the cloud command channel for device info; the replies fill the rows through
 * the show* helpers. Tapping a row opens SelectAddressActivity with a category, and the chosen
 * address comes back through onPoiSelected, which redraws the row and then saves home or company
 * over HTTP or sends the device location over the command channel. The listeners registered in
 * initData are removed in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestHeader;
import com.iflytek.vbox.embedded.network.http.entity.response.PoiList;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

import java.util.List;

/**
 * 服务和帮助
 */
public class ServiceHelpActivity extends BaseActivity implements View.OnClickListener, PoiManager.PoiListener {

	private LinearLayout homeLayout;
	private TextView homeText;
	private ImageView homeIcon;
	private LinearLayout companyLayout;
	private TextView companyText;
	private ImageView companyIcon;
	private ImageView backButton;
	private LinearLayout vboxLayout;
	private TextView vboxText;
	private ImageView vboxIcon;
	/**
	 * Created in initData and used by onPoiSelected to save addresses, so it already exists before
	 * any selection can arrive.
	 */
	private VboxApiClient httpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service_help_layout);
		// Views are bound before initData, because the callbacks started there write into these
		// views.
		bindViews();
	    initData();
	}

	private void bindViews() {
		homeLayout = (LinearLayout) findViewById(R.id.service_home_layout);
		homeText = (TextView) findViewById(R.id.service_home_tv);
		homeIcon = (ImageView) findViewById(R.id.service_home_icon);
		homeLayout.setOnClickListener(this);
		
		companyLayout = (LinearLayout) findViewById(R.id.service_company_layout);
		companyText = (TextView) findViewById(R.id.service_company_tv);
		companyIcon = (ImageView) findViewById(R.id.service_company_icon);
		companyLayout.setOnClickListener(this);
		
		vboxLayout = (LinearLayout) findViewById(R.id.service_vbox_layout);
		vboxText = (TextView) findViewById(R.id.service_vbox_tv);
		vboxIcon = (ImageView) findViewById(R.id.service_vbox_icon);
		vboxLayout.setOnClickListener(this);
		
		backButton = (ImageView) findViewById(R.id.base_title_back);
		backButton.setOnClickListener(this);
	}
	
	private void initData() {
		// Each of addressCallback's three branches dismisses this dialog, so it closes on success,
		// on a server-side failure or on a network error.
		showLoadingDialog(0);
		httpClient = new VboxApiClient();
		// Registered before any row can be tapped, so an address picked in SelectAddressActivity
		// reaches onPoiSelected.
		PoiManager.getInstance().addListener(this);
		httpClient.requestPoiList(addressCallback);
		// The listener is added before the info request is sent, so the reply finds it registered.
		CloudCommandManager.getInstance().addListener(vboxEventListener);
		CloudCommandManager.getInstance().requestVboxInfo();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.service_home_layout:
			Intent homeIntent = new Intent(this,
					SelectAddressActivity.class);
			homeIntent.putExtra("address_type",
					PoiManager.PoiCategory.HOME);
			startActivity(homeIntent);
			break;
		case R.id.service_company_layout:
			Intent companyIntent = new Intent(this,
					SelectAddressActivity.class);
			companyIntent.putExtra("address_type",
					PoiManager.PoiCategory.COMPANY);
			startActivity(companyIntent);
			break;
		case R.id.service_vbox_layout:
			openVboxAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: phone network first, then the device connection, each with its own
	 * toast and an early return. Only after both pass does the version gate decide between the
	 * low-version toast and opening the picker.
	 */
	private void openVboxAddress() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		} else if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		// The version is stripped to digits and parsed before the comparison. For example,
		// "2.09.01" becomes 20901, and Integer.valueOf("020901") also gives 20901 because the
		// leading zero is dropped, so that model-F device gets the low-version toast. An empty
		// version skips both gates and opens the picker.
		String str = VboxPrefs.getInstance().getVboxVersion();
		if (DeviceSkinManager.getInstance().isDeviceModelC() && com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) str)
				&& Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(str)) <= 220164) {
			ToastUtil.showToast(R.string.vbox_version_low);
		} else if (DeviceSkinManager.getInstance().isDeviceModelF() 
				&& com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) str)
				&& Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(str)) <= Integer
				.valueOf("020901").intValue()) {
			ToastUtil.showToast(R.string.vbox_version_low);
		} else {
			Intent vboxIntent = new Intent(this, SelectAddressActivity.class);
			vboxIntent.putExtra("address_type", PoiManager.PoiCategory.VBOXADD);
			startActivity(vboxIntent);
		}
	}
	
	/**
	 * Handles the saved-point list. onSuccess fills only the rows whose entry name matches
	 * exactly; onResult shows the server's message when one is present; onError shows a generic
	 * network toast.
	 */
	VboxApiClient.ResponseCallback<PoiList> addressCallback = new VboxApiClient.ResponseCallback<PoiList>() {
		@Override
		public void onSuccess(ResponseWrapper<PoiList> obj) {
			dismissDialog();
			if (obj != null && obj.respParam != null
					&& obj.respParam.poiInfos != null) {
				List<AddressInfo> lists = obj.respParam.poiInfos;
				for (AddressInfo info : lists) {
					// Names must match exactly; other entries are ignored. If two entries share a
					// name, the later one wins, because each call overwrites the row text.
					if ("家".equals(info.name)) {
						showHomeAddress(info);
					} else if ("公司".equals(info.name)) {
						showCompanyAddress(info);
					}
				}
			}
		}
		@Override
		public void onResult(ResponseWrapper<PoiList> result) {
			dismissDialog();
			if (result != null && result.respBase != null
					&& result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
			}
		}
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	/**
	 * Only reports the outcome of a save. The row was already redrawn by onPoiSelected before the
	 * request was sent, so a failure leaves the new text on screen.
	 */
	VboxApiClient.ResponseCallback<TypeTokenHolder> saveAddressCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> obj) {
			dismissDialog();
			ToastUtil.showToast(R.string.success);
		}
		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> result) {
			dismissDialog();
			if (result != null && result.respBase != null
					&& result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
			}
		}
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	// Vbox位置 信息
	CommandListener vboxEventListener = new NoOpCommandListener() {
		// Fills the device row from the session info when the command channel reports it.
		@Override
		public void onSessionClosed(VboxInfo info) {
			super.onSessionClosed(info);
			// If the info or its area info is missing, the device row keeps whatever it showed
			// before.
			if (info == null || info.getUseAreaInfo() == null) {
				return;
			}
			showVboxAddressDetail(info.getUseAreaInfo());
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The managers are process-wide singletons holding these listeners, and the anonymous
		// listener holds this activity. Removing both listeners stops callbacks reaching a
		// destroyed screen.
		CloudCommandManager.getInstance().removeListener(vboxEventListener);
		PoiManager.getInstance().removeListener(this);
	}
	
	@Override
	public void onPoiSelected(PoiManager.PoiCategory category, AddressInfo info) {
		// Home and company are redrawn first and then saved over HTTP. The device location is not
		// saved over HTTP; it is sent to the device as a RequestHeader.
		switch (category) {
		case HOME:
			showHomeAddress(info);
			// 同步地址至服务器
			httpClient.savePoi(info, saveAddressCallback);
			break;
		case COMPANY:
			showCompanyAddress(info);
			httpClient.savePoi(info, saveAddressCallback);
			break;
		case VBOXADD:
			showVboxAddress(info);
			// The coordinates are joined as "latitude,longitude"; for example, 31.8 and 117.2 give
			// "31.8,117.2".
			RequestHeader requestHeader = new RequestHeader(info.latitude + ","
					+ info.longitude, info.province, info.city, info.address,
					info.alias);
			CloudCommandManager.getInstance().sendLocationInfo(requestHeader);
			break;
		default:
			break;
		}
	}

	private void showHomeAddress(AddressInfo addressInfo) {
		homeIcon.setVisibility(View.VISIBLE);
		homeText.setTextColor(getResources().getColor(R.color.black));
		// The alias is preferred when it is non-empty; otherwise the full address is shown.
		if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) addressInfo.alias)) {
			homeText.setText(addressInfo.alias);
		} else {
			homeText.setText(addressInfo.address);
		}
	}

	private void showCompanyAddress(AddressInfo addressInfo) {
		companyIcon.setVisibility(View.VISIBLE);
		companyText.setTextColor(getResources().getColor(R.color.black));
		if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) addressInfo.alias)) {
			companyText.setText(addressInfo.alias);
			// The text shown is also written to prefs, so the stored value always matches the row.
			VboxPrefs.getInstance().setServiceCompanyPoi(addressInfo.alias);
		} else {
			companyText.setText(addressInfo.address);
			VboxPrefs.getInstance().setServiceCompanyPoi(addressInfo.address);
		}
	}

	private void showVboxAddress(AddressInfo vboxAddress) {
		vboxIcon.setVisibility(View.VISIBLE);
		vboxText.setTextColor(getResources().getColor(R.color.black));
		if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) vboxAddress.alias)) {
			vboxText.setText(vboxAddress.alias);
			VboxPrefs.getInstance().setServiceVboxPoi(vboxAddress.alias);
		} else {
			vboxText.setText(vboxAddress.address);
			VboxPrefs.getInstance().setServiceVboxPoi(vboxAddress.address);
		}
	}

	/**
	 * Falls back from alias to address to province plus city, for example "A" and "B" give "AB".
	 * If all three are empty, or the location is null, the row is left unchanged.
	 */
	private void showVboxAddressDetail(RequestHeader vboxLocation) {
		if (vboxLocation != null) {
			vboxIcon.setVisibility(View.VISIBLE);
			vboxText.setTextColor(getResources().getColor(R.color.black));
			if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) vboxLocation.alias)) {
				vboxText.setText(vboxLocation.alias);
				VboxPrefs.getInstance().setServiceVboxPoi(vboxLocation.alias);
			} else if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) vboxLocation.address)) {
				vboxText.setText(vboxLocation.address);
				VboxPrefs.getInstance().setServiceVboxPoi(vboxLocation.address);
			} else if (com.iflytek.utils.string.StringUtils.isNotEmpty((CharSequence) vboxLocation.city)) {
				vboxText.setText(vboxLocation.province + vboxLocation.city);
				VboxPrefs.getInstance().setServiceVboxPoi(
						vboxLocation.province + vboxLocation.city);
			}
		}
	}
}
