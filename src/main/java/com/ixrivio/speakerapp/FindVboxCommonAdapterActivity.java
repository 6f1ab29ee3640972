/*
 * Runs the same device-picking and binding flow as a list screen, but its rows are rendered by an
 * inline CommonAdapter that picks a model label and a colour icon for each device. A loading
 * dialog opens in onCreate, and each of the profile callback's three outcomes closes it. Each
 * row's text is the device sn followed by the nickname of every profile whose vboxId matches.
 * resolveVboxIcon tests the skin code in a fixed order, writes the model label into the row and
 * delegates to a per-model helper that maps the device's colour to a drawable.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.VboxIdsRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfile;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfileList;
import com.ixrivio.adapter.CommonAdapter;
import com.ixrivio.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindVboxCommonAdapterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private TextView titleView;
	private ListView vboxListView;
	private CommonAdapter<BroadcastEntity> vboxAdapter;
	private List<BroadcastEntity> vboxes;
	private LinearLayout addVboxLayout;
	private TextView addVboxText;
	private View footerView;
	private VboxApiClient requestManager;
	/**
	 * One builder shared by all rows; convert resets its length to zero before each use, so no
	 * text carries over from the previous row.
	 */
	private StringBuffer labelBuilder = new StringBuffer();

	private List<String> serialNumbers;
	private List<VboxProfile> vboxDetails;
	private boolean canGoBack;
	public static boolean isBinding = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_vbox_layout);
		// Shown before the profile request is sent; onSuccess, onResult and onError each close it.
		showLoadingDialog(0);
		initViews();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			onBackPressed();
			break;
		case R.id.add_other_vbox_layout:
			startActivity(new Intent(this,YouthLinkNetStart.class));
			break;
		case R.id.add_other_vbox:
			startActivity(new Intent(this,YouthLinkNetStart.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past vboxes.size() belong to the footer and are ignored here.
		if (position < vboxes.size()) {
			isBinding = false;
			VBOXMainActivity.isActive = true;
			BroadcastEntity entity = vboxes.get(position);
			bindVbox(entity.sn, entity.vboxId);
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.base_title);
		vboxListView = (ListView) findViewById(R.id.vbox_sn);
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_find_vbox_footer_layout, null);
		addVboxLayout = (LinearLayout) footerView.findViewById(R.id.add_other_vbox_layout);
		addVboxLayout.setOnClickListener(this);
		addVboxText = (TextView) footerView.findViewById(R.id.add_other_vbox);
		addVboxText.setOnClickListener(this);
		vboxListView.setOnItemClickListener(this);
	}

	private void loadData() {
		isBinding = true;
		// Absent extra means true, so back is normal unless a caller passes false.
		canGoBack = getIntent().getBooleanExtra("canback", true);
		requestManager = new VboxApiClient();
		vboxes = new ArrayList<BroadcastEntity>();
		serialNumbers = new ArrayList<String>();
		vboxDetails = new ArrayList<VboxProfile>();
		// Fills serialNumbers with each device's vboxId, which the request below needs.
		loadBoundVboxes();
		VboxIdsRequest request = new VboxIdsRequest(serialNumbers);
		requestManager.requestVboxProfiles(request, vboxListCallback);

		vboxAdapter = new CommonAdapter<BroadcastEntity>(this, vboxes, R.layout.adapter_find_vbox_layout) {
			@Override
			public void convert(CommonViewHolder holder, final BroadcastEntity item) {
				// resolveVboxIcon also writes the model label into the row before returning the
				// icon.
				holder.setImageResource2(R.id.vbox_im,resolveVboxIcon(holder,DeviceSkinManager.getInstance().resolveSkinPrefix(item.sn),item.sn));
				// Until at least one profile has arrived, convert does not set the row's sn text
				// at all.
				if (!vboxDetails.isEmpty()) {
					labelBuilder.setLength(0);
					labelBuilder.append(item.sn);
					// Every matching profile adds a suffix: sn "X" with two matching profiles
					// named "a" and "b" shows "X-a-b", and with no match the bare "X" is shown.
					for (int i = 0; i < vboxDetails.size(); i++) {
						if (StringUtils.equals(item.vboxId, vboxDetails.get(i).vboxId)) {
							labelBuilder.append("-" + vboxDetails.get(i).nickname);
						}
					}
					holder.setText3(R.id.vbox_sn, labelBuilder.toString());
				}
			}
		};
		// Non-selectable footer, added before setAdapter.
		vboxListView.addFooterView(footerView, null, false);
		vboxListView.setAdapter(vboxAdapter);
	}
	
	VboxApiClient.ResponseCallback<VboxProfileList> vboxListCallback = new VboxApiClient.ResponseCallback<VboxProfileList>() {
		@Override
		public void onSuccess(ResponseWrapper<VboxProfileList> response) {
			// Closes the dialog first, even when the response carries no profiles.
			dismissDialog();
			if (response != null && response.respParam != null && response.respParam.vboxProfiles != null) {
				vboxDetails.clear();
				vboxDetails.addAll(response.respParam.vboxProfiles);
				// The adapter reads vboxDetails inside convert, so a refresh redraws rows with the
				// new nicknames.
				vboxAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<VboxProfileList> response) {
			// Only closes the dialog; the rows keep whatever details they had.
			dismissDialog();
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
		}
	};


	/** 解析音响图标 **/
	private int resolveVboxIcon(CommonViewHolder holder,String skinCode,String deviceSn){
		// Tests run top to bottom and the first match wins, so a code that matches several tests
		// takes the earliest branch; P is tested before J, and O before K.
		int resourceId;
		if(DeviceSkinManager.getInstance().matchesCodeA(skinCode)){   //清晰之声
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_youth_qc));
			resourceId = getYouthIcon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeC(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_youth_yd));
			resourceId = getYouthThIcon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeE(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.jbl_dingd));
			resourceId = getHl01Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeF(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.jbl_hlo2));
			resourceId = getHl02Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeG(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_ol01));
			resourceId = getOl01Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeH(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_edifier));
			resourceId = getEdifierIcon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeP(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.edifier_s2000_name));
			resourceId = getEdifierS2000Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeJ(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_cl01));
			resourceId = getCl01Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeO(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.sony_name));
			resourceId = getSonyIcon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeK(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.a100_name));
			resourceId = getA100Icon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeL(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_batman));
			resourceId = getBatmanIcon(deviceSn);
		}else if(DeviceSkinManager.getInstance().matchesCodeM(skinCode)){
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_afanty));
			resourceId = getAfantyIcon(deviceSn);
		} else {
			holder.setText3(R.id.vbox_type_tv, getString(R.string.vbox_dingdong));
			resourceId = getDingdongIcon(deviceSn);
		}
		return resourceId;
	}

	/**解析叮咚**/
	private int getDingdongIcon(String deviceSn){
		// Black is the starting value and stays for any colour not listed below.
		int resourceId = R.drawable.icon_dingdong_black;
		switch (DeviceSkinManager.getInstance().resolveDingdongSkin(deviceSn)){
			case DINGDONG_WHITE:
				resourceId = R.drawable.icon_dingdong_write;
				break;
			case DINGDONG_PURPLE:
				resourceId = R.drawable.icon_dingdong_purple;
				break;
			case DINGDONG_RED:
				resourceId = R.drawable.icon_dingdong_red;
				break;
			default:
				break;
		}
		return resourceId;
	}
	/**解析清晰之声**/
	private int getYouthThIcon(String deviceSn){
		// Only orange replaces the blue default.
		int resourceId = R.drawable.icon_youth_th_blue;
		switch (DeviceSkinManager.getInstance().resolveYouthTfSkin(deviceSn)){
			case YOUTH_TH_ORANGE:
				resourceId = R.drawable.icon_youth_th_orange;
				break;
			default:
				break;
		}
		return resourceId;
	}

	/**解析hl02**/
	private int getHl02Icon(String deviceSn){
		// Every lookup result falls to default, so this one drawable is returned for any value.
		switch (DeviceSkinManager.getInstance().resolveHl02Skin(deviceSn)){
			default:
				return R.drawable.icon_hl02_write;
		}
	}

	/**解析ol01**/
	private int getOl01Icon(String deviceSn){
		// One fixed drawable for any lookup result.
		switch (DeviceSkinManager.getInstance().resolvePhilipsSkin(deviceSn)){
			default:
				return R.drawable.icon_ol01_blck;
		}
	}

	/**解析batman**/
	private int getBatmanIcon(String deviceSn){
		// Black unless the lookup gives white, red or blue.
		int resourceId = R.drawable.icon_batman_black;
		switch (DeviceSkinManager.getInstance().resolveBatmanSkin(deviceSn)){
			case BATMAN_WHITE:
				resourceId = R.drawable.icon_batman_white;
				break;
			case BATMAN_RED:
				resourceId = R.drawable.icon_batman_red;
				break;
			case BATMAN_BLUE:
				resourceId = R.drawable.icon_batman_blue;
				break;
			default:
				break;
		}
		return resourceId;
	}

	/**解析afanty**/
	private int getAfantyIcon(String deviceSn){
		// The default drawable stays unless the lookup gives blue or red.
		int resourceId = R.drawable.icon_afanty_write;
		switch (DeviceSkinManager.getInstance().resolveAfantySkin(deviceSn)){
			case AFANTY_BLUE:
				resourceId = R.drawable.icon_afanty_blue;
				break;
			case AFANTY_RED:
				resourceId = R.drawable.icon_afanty_red;
				break;
			default:
				break;
		}
		return resourceId;
	}

	/**解析A100**/
	private int getA100Icon(String deviceSn){
		// Uses the same colour lookup as getCl01Icon and returns one fixed drawable for any
		// result.
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(deviceSn)){
			default:
				return R.drawable.icon_a100_black;
		}
	}
	/**解析sony**/
	private int getSonyIcon(String deviceSn){
		// Black unless the lookup gives red or the white-named value.
		int resourceId = R.drawable.icon_sony_black;
		switch (DeviceSkinManager.getInstance().resolveSonySkin(deviceSn)){
			case SONY_RED:
				resourceId = R.drawable.icon_sony_red;
				break;
			case SONY_WRITE:
				resourceId = R.drawable.icon_sony_write;
				break;
			default:
				break;
		}
		return resourceId;
	}

	/**解析CL01**/
	private int getCl01Icon(String deviceSn){
		// One fixed drawable for any lookup result.
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(deviceSn)){
			default:
				return R.drawable.icon_cl01_red;
		}
	}
	/**解析edifier**/
	private int getEdifierIcon(String deviceSn){
		// One fixed drawable for any lookup result.
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(deviceSn)){
			default:
				return R.drawable.edifier_link_one_icon;
		}
	}

	/**解析S2000**/
	private int getEdifierS2000Icon(String deviceSn){
		// Shares its colour lookup with getEdifierIcon but returns a different fixed drawable.
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(deviceSn)){
			default:
				return R.drawable.edifier_s2000_linknet_one_icon;
		}
	}
	/**获取清晰之声图标**/
	private int getYouthIcon(String deviceSn){
		// Gold unless the lookup gives red, blue, rose gold or orange.
		int resourceId = R.drawable.icon_youth_gold;
		switch (DeviceSkinManager.getInstance().resolveYouthSkin(deviceSn)){
			case YOUTH_RED:
				resourceId = R.drawable.icon_youth_red;
				break;
			case YOUTH_BLUE:
				resourceId = R.drawable.icon_youth_blue;
				break;
			case YOUTH_ROSEGOLD:
				resourceId = R.drawable.icon_youth_rosegold;
				break;
			case YOUTH_ORANGE:
				resourceId = R.drawable.icon_youth_orange;
				break;
			default:
				break;
		}
		return resourceId;
	}

	/**获取jbl图标**/
	private int getHl01Icon(String deviceSn){
		// Black unless the lookup gives red or blue.
		int resourceId = R.drawable.icon_hl01_black;
		switch (DeviceSkinManager.getInstance().resolveHl01Skin(deviceSn)){
			case HL01_RED:
				resourceId = R.drawable.icon_hl01_red;
				break;
			case HL01_BLUE:
				resourceId = R.drawable.icon_hl01_blue;
				break;
			default:
				break;
		}
		return resourceId;
	}
	/**
	 * Appends to vboxes and serialNumbers together, so index i in both is the same device.
	 */
	private void loadBoundVboxes() {
		List<BroadcastEntity> bounds = CloudCommandManager.getInstance().getAvailableLocalDevices();
		for (BroadcastEntity entity : bounds) {
			vboxes.add(entity);
			serialNumbers.add(entity.vboxId);
		}
	}

	private void bindVbox(String sn, final String vboxId) {
		requestManager.requestSectionAdd(new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
				dismissDialog();
				Intent intent;
				// The chosen id and sn are saved and the device connected; then the saved name is
				// overwritten with the sn the manager reports as current.
				if (response.isSuccess()) {
					VboxPrefs.getInstance().setNowLinkVboxId(vboxId);
					VboxPrefs.getInstance().setLinkVboxName(sn,false);
					CloudCommandManager.getInstance().connectDevice(sn, vboxId, VboxPrefs.getInstance().getJdUserId(), true);
					VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(),false);
					// Code-A devices go to SuccessTipActivity with type 3; all others go to
					// LinkNetSuccessActivity.
					if (DeviceSkinManager.getInstance().matchesCodeA(DeviceSkinManager.getInstance().resolveSkinPrefix(sn))) {
						intent = new Intent(FindVboxCommonAdapterActivity.this, SuccessTipActivity.class);
						intent.putExtra("success_vbox_type", 3);
						startActivity(intent);
					} else {
						intent = new Intent(FindVboxCommonAdapterActivity.this, LinkNetSuccessActivity.class);
						intent.putExtra("success_title", getString(R.string.success_title_dingdong));
						startActivity(intent);
					}
					finish();
				} else {
					ToastUtil.showToast(R.string.bind_failed);
				}
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {
				dismissDialog();
				// Shows the server's message when present, else the generic bind-failed text.
				if (response != null && response.respBase != null && response.respBase.message != null) {
					ToastUtil.showToast(response.respBase.message);
				} else {
					ToastUtil.showToast(R.string.bind_failed);
				}
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtil.showToast(R.string.request_net_error);
			}
		}, sn, vboxId);
	}

	@Override
	public void onBackPressed() {
		// When "canback" was false, back leads to phone login instead of the previous screen.
		if (canGoBack) {
			super.onBackPressed();
		}else{
			goToPhoneLogin();
		}
	}

	private void goToPhoneLogin() {
		PhoneAndJDLoginActivity.isCreated = true;
		Intent intent = new Intent(FindVboxCommonAdapterActivity.this, PhoneAndJDLoginActivity.class);
		intent.putExtra("login_type", "phone");
		startActivity(intent);
		finish();
	}

}
