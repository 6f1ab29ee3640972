/*
 * Shows the devices bound to the account named in the launching intent. A device can be swiped
 * away to unbind it, or tapped to make it the linked device, and a footer link either logs out or
 * switches into this account. onCreate reads the login flag and the name, then initViews builds
 * the list and, when logged in, asks the server for the device list through loadListener. The
 * footer's switch path reuses loadListener, and there a non-empty reply opens the main screen
 * instead of filling the list. vboxList is the one backing list shared by the adapter, the swipe
 * delete, item clicks and the load callback.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.adapter.VboxAdapter;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.message.MessageCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentUserActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView vboxListView;
	private VboxAdapter vboxAdapter;
	private ImageView backButton;
	private TextView userNameText, loginOutText;
	private String userName;
	private VboxApiClient requestClient;
	/**
	 * Read once from the intent extra user_islogin in onCreate. True makes the footer log out and
	 * loads devices at once; false makes the footer switch into this account.
	 */
	private boolean isLoggedIn = false;
	/**
	 * Only changed in place (addAll, remove) and never reassigned, and each change is followed by
	 * notifyDataSetChanged on the adapter built from it.
	 */
	private List<VboxAccountInfo> vboxList = new ArrayList<VboxAccountInfo>();
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_user);
		requestClient = new VboxApiClient();
		// 获取Intent
		Intent conIntent = getIntent();
		// Requires the launching intent to carry extras. user_islogin falls back to false when
		// absent, and name may come back null.
		isLoggedIn = conIntent.getExtras().getBoolean("user_islogin", false);
		userName = conIntent.getExtras().getString("name");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(CurrentUserActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(CurrentUserActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		vboxListView = (PullToRefreshListView) findViewById(R.id.current_user_listview);
		userNameText = (TextView) findViewById(R.id.current_user_name);
		backButton = (ImageView) findViewById(R.id.base_title_back);
		backButton.setOnClickListener(clickListener);
		userNameText.setText(userName);
        // The footer is attached to the inner SwipeMenuListView, so it sits after the last device
        // row and carries the log-out or switch text.
        footerView = getLayoutInflater().inflate(R.layout.current_user_vbox_list_foot_layout, null);
        loginOutText = (TextView)footerView.findViewById(R.id.login_out_text);
        loginOutText.setOnClickListener(clickListener);
        ((SwipeMenuListView) vboxListView.getRefreshableView()).addFooterView(footerView);

		vboxAdapter = new VboxAdapter(this, vboxList);
		setupListView();
		// Only the logged-in view fetches devices right away. Otherwise the list stays empty, and
		// a later successful switch leaves for the main screen rather than filling it.
		if (isLoggedIn) {
			requestClient.requestDetailList(loadListener);
			loginOutText.setText(getString(R.string.login_out_curr_account));
		} else {
			loginOutText.setText(getString(R.string.change_this_account));
		}
	}


	private void setupListView() {
		((SwipeMenuListView) vboxListView.getRefreshableView())
				.setAdapter(vboxAdapter);
		// Pull-to-refresh is switched off; the wrapper only hosts the swipe list.
		vboxListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// Each row gets a single delete item, 73dp wide on a red background, whose tap is routed
		// to deleteVbox.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						CurrentUserActivity.this);
				// set item background
				deleteItem.setBackground(
						new ColorDrawable(Color.rgb(0xFD, 0x77, 0x79)));
				// set item width
				deleteItem.setWidth(DisplayUtils.dpToPx(
						CurrentUserActivity.this, 73f));
				// set item title
				deleteItem.setTitle(R.string.swipe_menu_list_delete);
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		((SwipeMenuListView) vboxListView.getRefreshableView())
				.setMenuCreator(creator);
		((SwipeMenuListView) vboxListView.getRefreshableView())
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The menu position goes straight to deleteVbox as a vboxList index,
						// without the shift by one used in onItemClick.
						deleteVbox(position);
						return false;
					}
				});
		((SwipeMenuListView) vboxListView.getRefreshableView())
				.setOnItemClickListener(this);
	}

	/**
	 * Asks the server to unbind the device at position, and removes it from vboxList only on a
	 * successful reply. Every outcome logs a connect_vbox analytics event built from params, with
	 * result 1 or 0.
	 */
	private void deleteVbox(final int position) {
		final VboxAccountInfo vboxInfo = vboxList.get(position);
		final String vboxName = vboxList.get(position).vboxName;
		String vboxId = vboxList.get(position).vboxId;
		// The analytics user id is set from the current request JSON before any event from this
		// delete is logged.
		FlowerCollector.setUserID(CurrentUserActivity.this, VboxPrefs
                .getInstance().buildRequestJson(CurrentUserActivity.this));
		// Final so that the callbacks can add result and resultDescription to the same map before
		// logging it.
		final HashMap params = new HashMap();
		params.put("connectMode", "2");
		params.put("vboxId", vboxName);
		params.put("vboxName", vboxList.get(position).nickname);
		requestClient.requestSectionUpdate(new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

			@Override
			public void onSuccess(
					ResponseWrapper<TypeTokenHolder> responseWrapper) {
				if (responseWrapper.isSuccess()) {
					params.put("result", "1");
					params.put("resultDescription", "成功");
					FlowerCollector.onEvent(CurrentUserActivity.this,
                            "connect_vbox", params);
					// The name comparison ignores case. If the removed device is the linked one,
					// selectFirstVbox picks a replacement; otherwise only the app refresh runs.
					if (VboxPrefs.getInstance().getLinkVboxName(false)
							.equalsIgnoreCase(vboxName)) {
						vboxList.remove(vboxInfo);
						selectFirstVbox();
					} else {
                        vboxList.remove(vboxInfo);
						app.triggerRefresh();
					}
					vboxAdapter.notifyDataSetChanged();
				} else {
					params.put("result", "0");
					// The server message becomes resultDescription only when the wrapper, its
					// respBase and its message are all non-null; otherwise the event carries
					// result 0 alone.
					if (null != responseWrapper && null != responseWrapper.respBase && null != responseWrapper.respBase.message) {
						params.put("resultDescription", responseWrapper.respBase.message);
					}
					FlowerCollector.onEvent(CurrentUserActivity.this,
                            "connect_vbox", params);
					ToastUtil.showToast(CurrentUserActivity.this
							.getString(R.string.delete_failed));
				}
			}

			// A non-success reply is treated as a failed delete: a toast is shown, result 0 is
			// logged with any server message, and the list is left as it was.
			@Override
			public void onResult(
					ResponseWrapper<TypeTokenHolder> responseWrapper) {
				ToastUtil.showToast(CurrentUserActivity.this
						.getString(R.string.delete_failed));
				params.put("result", "0");
				if (null != responseWrapper && null != responseWrapper.respBase && null != responseWrapper.respBase.message) {
					params.put("resultDescription", responseWrapper.respBase.message);
				}
				FlowerCollector.onEvent(CurrentUserActivity.this,
                        "connect_vbox", params);
			}

			// On a network failure the event gets a fixed network-reason description, a
			// network-error toast is shown and vboxList is untouched.
			@Override
			public void onError(VolleyError error) {
				params.put("result", "0");
				params.put("resultDescription", "网络原因");
				FlowerCollector.onEvent(CurrentUserActivity.this,
                        "connect_vbox", params);
				ToastUtil.showToast(CurrentUserActivity.this
						.getString(R.string.net_error));
			}
		}, vboxName, vboxId);
	}

	/**
	 * Picks what to link after the linked device was removed. If devices remain, the first one is
	 * written to VboxPrefs as linked. If none remain, it opens network setup when there are no
	 * local devices, or otherwise opens the device finder.
	 */
	private void selectFirstVbox() {
		if (vboxList == null || vboxList.isEmpty()) {
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				Intent intent = new Intent(this, YouthLinkNetStart.class);
				startActivity(intent);
			} else {
				// autoConnect lives on the CloudCommandManager singleton, so clearing it here
				// stays in effect after this screen.
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(this, FindVboxActivity.class);
				startActivity(intent);
			}
		} else {
			VboxAccountInfo vInfo = vboxList.get(0);
			VboxPrefs.getInstance().setLinkVboxName(vInfo.vboxName, false);
			VboxPrefs.getInstance().setNowLinkVboxId(vInfo.vboxId);
			vboxAdapter.notifyDataSetChanged();
			app.triggerRefresh();
		}
	}

	/**
	 * Handles the device-list reply for both the initial load and the footer switch; each branch
	 * first dismisses any loading dialog.
	 */
	VboxApiClient.ResponseCallback<DetailListData> loadListener = new VboxApiClient.ResponseCallback<DetailListData>() {

		@Override
		public void onSuccess(ResponseWrapper<DetailListData> response) {
			dismissDialog();
			
			// A null reply, missing params or an empty details list all count as no devices. A
			// local-device count below 1 (zero) leads to YouthLinkNetStart; otherwise
			// FindVboxActivity opens.
			if (response == null || response.respParam == null
					|| response.respParam.details == null
					|| response.respParam.details.isEmpty()) {

					if (CloudCommandManager.getInstance()
							.getAvailableLocalDevices().size() < 1) {
						Intent intent = new Intent(CurrentUserActivity.this,
								YouthLinkNetStart.class);
						startActivity(intent);
					} else {
						CloudCommandManager.getInstance().autoConnect = false;
						Intent intent = new Intent(CurrentUserActivity.this,
								FindVboxActivity.class);
						startActivity(intent);
					}
			} else {
				List<VboxAccountInfo> details = response.respParam.details;
				// When logged in, the list is filled. After a switch (isLoggedIn false), a
				// non-empty list means the switch worked, so the main screen opens with a success
				// toast.
				if(isLoggedIn){
					// Appends to whatever vboxList already holds; nothing clears it first.
					vboxList.addAll(details);
					vboxAdapter.notifyDataSetChanged();
				}else{
					Intent intent = new Intent(CurrentUserActivity.this,VBOXMainActivity.class);
					startActivity(intent);
					ToastUtil.showToast(R.string.login_success);
				}
			}
		}

		// A non-success reply is routed to setup the same way as an empty list, without looking at
		// its contents.
		@Override
		public void onResult(ResponseWrapper<DetailListData> response) {
			dismissDialog();
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				Intent intent = new Intent(CurrentUserActivity.this,
						YouthLinkNetStart.class);
				startActivity(intent);
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(CurrentUserActivity.this,
						FindVboxActivity.class);
				startActivity(intent);
			}
		}

		// On a network error a toast is shown and login opens; this activity is not finished, so
		// it stays on the back stack.
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
            ToastUtil.showToast(getString(R.string.net_error));
			Intent intent = new Intent(CurrentUserActivity.this,
					LoginNewActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is lowered by one before indexing vboxList. With three devices, a
		// position of 4 or more gives an index of 3 or more and is ignored.
		int index = position - 1;
		if (index < vboxList.size()) {
			VboxAccountInfo vInfo = vboxList.get(index);
			// The chosen device's name and id are written to VboxPrefs, then the list redraws and
			// the app refresh runs.
			VboxPrefs.getInstance().setLinkVboxName(vInfo.vboxName, false);
			VboxPrefs.getInstance().setNowLinkVboxId(vInfo.vboxId);
			vboxAdapter.notifyDataSetChanged();
			app.triggerRefresh();
		} 
	}

	/**
	 * Serves both the title back button and the footer text; each is told apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
			case R.id.login_out_text:
				if(isLoggedIn){
					// findDevice runs before clearDevices so the profile, and with it the PIN for
					// the account-edit report, can still be read.
					UserProfile userProfile = RecentDeviceCache.getInstance().findDevice(userName);
					RecentDeviceCache.getInstance().clearDevices(userName);
					if (userProfile!=null) {
						StatsReporter.getInstance().reportAccountEdit(CurrentUserActivity.this, "2", userProfile.getPin(), "1", "");
					}
					// After clearing the cache and reporting, message event 2 is broadcast and the
					// login screen opens.
					MessageCenter.getInstance().onMessageEvent("2");
					Intent intent = new Intent(CurrentUserActivity.this,LoginNewActivity.class);
					startActivity(intent);
				}else{
					// Switch path: the cached profile is re-added, its user id is stored in
					// VboxPrefs, message event 1 is broadcast and the device list is requested
					// behind a loading dialog. If no profile is found, nothing after addDevice
					// runs.
					UserProfile userProfile = RecentDeviceCache.getInstance().findDevice(userName);
					RecentDeviceCache.getInstance().addDevice(userProfile);
					if (userProfile!=null) {
						showLoadingDialog(0);
						VboxPrefs.getInstance().setJdUserId(userProfile.getUserId());
						MessageCenter.getInstance().onMessageEvent("1");
						requestClient.requestDetailList(loadListener);
					}
				}
				break;
			}
		};
	};

}
