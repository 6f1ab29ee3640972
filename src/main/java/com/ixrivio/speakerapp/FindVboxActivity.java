/*
 * Lists the local devices reported by the cloud command manager and lets the user bind one to the
 * account. loadData gathers the devices, sends all their ids in one profile request and attaches
 * the adapter; the profile callback later replaces vboxDetails and refreshes the list. Tapping a
 * device row sends a bind request; on success the choice is saved to prefs, the device is
 * connected and one of two success screens opens. The footer row opens the network-setup start
 * screen, and back either behaves normally or, when the "canback" extra is false, goes to the
 * phone login screen.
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
import com.ixrivio.adapter.VboxListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindVboxActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private TextView titleView;
	private ListView vboxListView;
	private VboxListAdapter vboxAdapter;
	private List<BroadcastEntity> vboxes;
	private LinearLayout addVboxLayout;
	private TextView addVboxText;
	private View footerView;
	private VboxApiClient requestManager;

	/**
	 * Holds each device's vboxId, not its sn; these are the ids sent in the profile request.
	 */
	private List<String> serialNumbers;
	private List<VboxProfile> vboxDetails;
	private boolean canGoBack;
	/**
	 * Static, so other classes can read it; set true when loading starts and false once a device
	 * row is tapped.
	 */
	public static boolean isBinding = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_vbox_layout);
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
		// The footer sits just after the device rows, so it fails this check: with 2 devices the
		// footer is position 2, and 2 < 2 is false.
		if (position < vboxes.size()) {
			isBinding = false;
			// Sets the main screen's static flag before the bind request is sent.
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
		// Inflated without a parent; loadData attaches it as the list footer.
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_find_vbox_footer_layout, null);
		addVboxLayout = (LinearLayout) footerView.findViewById(R.id.add_other_vbox_layout);
		addVboxLayout.setOnClickListener(this);
		addVboxText = (TextView) footerView.findViewById(R.id.add_other_vbox);
		addVboxText.setOnClickListener(this);
		vboxListView.setOnItemClickListener(this);
	}

	private void loadData() {
		isBinding = true;
		// Defaults to true when the extra is absent, so back works normally unless a caller passes
		// false.
		canGoBack = getIntent().getBooleanExtra("canback", true);
		requestManager = new VboxApiClient();
		vboxes = new ArrayList<BroadcastEntity>();
		serialNumbers = new ArrayList<String>();
		vboxDetails = new ArrayList<VboxProfile>();
		// Fills serialNumbers, so it must run before the request is built from that list.
		loadBoundVboxes();
		VboxIdsRequest request = new VboxIdsRequest(serialNumbers);
		requestManager.requestVboxProfiles(request, vboxListCallback);

		vboxAdapter = new VboxListAdapter(this, vboxes, vboxDetails);
		// Added before setAdapter; the false flag makes the footer non-selectable as a list item,
		// while its own views keep their click listeners.
		vboxListView.addFooterView(footerView, null, false);
		vboxListView.setAdapter(vboxAdapter);
	}

	VboxApiClient.ResponseCallback<VboxProfileList> vboxListCallback = new VboxApiClient.ResponseCallback<VboxProfileList>() {
		@Override
		public void onSuccess(ResponseWrapper<VboxProfileList> response) {
			// A missing layer anywhere in the response leaves the previous details in place;
			// otherwise the list is replaced wholesale, not merged.
			if (response != null && response.respParam != null && response.respParam.vboxProfiles != null) {
				vboxDetails.clear();
				vboxDetails.addAll(response.respParam.vboxProfiles);
				vboxAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<VboxProfileList> response) {

		}

		@Override
		public void onError(VolleyError error) {

		}
	};

	/**
	 * Appends to vboxes and serialNumbers together, so index i in both refers to the same device.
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
				if (response.isSuccess()) {
					// The chosen id and sn are saved and the device connected; then the saved name
					// is overwritten with the sn the manager reports as current.
					VboxPrefs.getInstance().setNowLinkVboxId(vboxId);
					VboxPrefs.getInstance().setLinkVboxName(sn,false);
					CloudCommandManager.getInstance().connectDevice(sn, vboxId, VboxPrefs.getInstance().getJdUserId(), true);
					VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(),false);
					// Devices whose sn prefix matches code A get SuccessTipActivity with type 3;
					// every other device gets LinkNetSuccessActivity with a fixed title.
					if(DeviceSkinManager.getInstance().matchesCodeA(DeviceSkinManager.getInstance().resolveSkinPrefix(sn))){
						intent = new Intent(FindVboxActivity.this, SuccessTipActivity.class);
						intent.putExtra("success_vbox_type", 3);
						startActivity(intent);
					}else{
						intent = new Intent(FindVboxActivity.this, LinkNetSuccessActivity.class);
						intent.putExtra("success_title", getString(R.string.success_title_dingdong));
						startActivity(intent);
					}
					// Reached only on success; on failure the screen stays open so another device
					// can be tried.
					finish();
				} else {
					ToastUtil.showToast(R.string.bind_failed);
				}
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {
				dismissDialog();
				// Shows the server's message when the response carries one, else the generic
				// bind-failed text.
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
		if (canGoBack) {
			super.onBackPressed();
		}else{
			goToPhoneLogin();
		}
	}

	/**
	 * Sets the login screen's static isCreated flag, starts it with login_type "phone", then
	 * finishes so back cannot return here.
	 */
	private void goToPhoneLogin() {
		PhoneAndJDLoginActivity.isCreated = true;
		Intent intent = new Intent(FindVboxActivity.this, PhoneAndJDLoginActivity.class);
		intent.putExtra("login_type", "phone");
		startActivity(intent);
		finish();
	}

}
