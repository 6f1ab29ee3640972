/*
 * Lists the account's devices for management: a swiped row is unbound on the server and a tapped
 * row becomes the linked device. initViews creates the client and loads the list through
 * loadListener. On success that replaces vboxList, and otherwise it routes to setup screens. When
 * the device finder is started, it uses request code 21548, and any return with that code opens
 * login and closes this screen. Every exit triggers an app refresh from onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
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
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentVboxManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SlideAndDragListView.OnListItemClickListener,
		SlideAndDragListView.OnMenuItemClickListener {
	private SlideAndDragListView<View> listView;
	private VboxAdapter vboxAdapter;
	private Menu menu;
	private ImageView backButton;
	private VboxApiClient requestClient;
	/**
	 * Backing list for VboxAdapter; each load clears and refills it in place, and deletes remove
	 * entries one at a time.
	 */
	private List<VboxAccountInfo> vboxList = new ArrayList<VboxAccountInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_vbox_manager);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(CurrentVboxManagerActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(CurrentVboxManagerActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from FindVboxActivity with request code 21548, whatever its result code,
		// replaces this screen with login.
		case 21548:
			openLoginActivity();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Triggers the app refresh on every exit, so a delete or a new selection made here reaches
        // the rest of the app.
        app.triggerRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is lowered by one before indexing vboxList, and an index at or past the
		// list size is ignored.
		int index = position - 1;
		if (index < vboxList.size()) {
			VboxAccountInfo vInfo = vboxList.get(index);
			VboxPrefs.getInstance().setLinkVboxName(vInfo.vboxName, false);
			VboxPrefs.getInstance().setNowLinkVboxId(vInfo.vboxId);
			vboxAdapter.notifyDataSetChanged();
			app.triggerRefresh();
		}
	}


	private void openLoginActivity() {
		Intent intent = new Intent(this, LoginNewActivity.class);
		startActivity(intent);
		// Finishing after starting login keeps this screen out of the back stack.
		finish();
	}

	private void initViews() {
		listView = (SlideAndDragListView<View>) findViewById(R.id.current_user_listview);
		backButton = (ImageView) findViewById(R.id.base_title_back);
		backButton.setOnClickListener(clickListener);
		vboxAdapter = new VboxAdapter(this, vboxList);
		initSwipeMenu();
		// The client is created just before the first request and reused later by deleteVbox.
		requestClient = new VboxApiClient();
		requestClient.requestDetailList(loadListener);
	}

	private void initSwipeMenu() {
		menu = new Menu(false,
				false);
		// Adds a single delete item, 73dp wide with a red background, to the row slide menu.
		menu.addItem(new MenuItem.Builder()
				.setWidth(DisplayUtils.dpToPx(this, 73f))
				.setText(getString(R.string.swipe_menu_list_delete)).setTextColor(-1)
				.setDirection(-1)
				.setBackground(getResources().getDrawable(R.color.red))
				.setTextSize(15).build());
		listView.setMenu(menu);
		listView.setAdapter(vboxAdapter);
		listView.setOnMenuItemClickListener(this);
		listView.setOnListItemClickListener(this);
	}
	
	/**
	 * Unbinds the device at position on the server, and removes it from vboxList only when the
	 * reply reports success. Every outcome logs a connect_vbox event from params with result 1 or
	 * 0.
	 */
	private void deleteVbox(final int position) {
		final VboxAccountInfo vboxInfo = vboxList.get(position);
		final String vboxName = vboxList.get(position).vboxName;
		String vboxId = vboxList.get(position).vboxId;
		FlowerCollector.setUserID(CurrentVboxManagerActivity.this, VboxPrefs
                .getInstance().buildRequestJson(CurrentVboxManagerActivity.this));
		final HashMap params = new HashMap();
		params.put("connectMode", "2");
		params.put("vboxId", vboxName);
		params.put("vboxName", vboxList.get(position).nickname);
		requestClient.requestSectionUpdate(new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

			@Override
			public void onSuccess(
					ResponseWrapper<TypeTokenHolder> responseWrapper) {
		        // A null wrapper goes to the failure branch instead of being dereferenced.
		        if (null != responseWrapper && responseWrapper.isSuccess()) {
					params.put("result", "1");
					params.put("resultDescription", "成功");
					FlowerCollector.onEvent(CurrentVboxManagerActivity.this,
                            "connect_vbox", params);
					String currvboxName = VboxPrefs.getInstance().getLinkVboxName(false);
					// A null linked name counts as no match, so the removal then just triggers a
					// refresh. A match ignores case and picks a new linked device.
					if (null != currvboxName && currvboxName.equalsIgnoreCase(vboxName)) {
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
					// respBase and its message are all non-null.
					if (null != responseWrapper && null != responseWrapper.respBase && null != responseWrapper.respBase.message) {
						params.put("resultDescription", responseWrapper.respBase.message);
					}
					FlowerCollector.onEvent(CurrentVboxManagerActivity.this,
                            "connect_vbox", params);
					ToastUtil.showToast(CurrentVboxManagerActivity.this
							.getString(R.string.delete_failed));
				}
			}

			// A non-success reply is treated as a failed delete, and the list is left unchanged.
			@Override
			public void onResult(
					ResponseWrapper<TypeTokenHolder> responseWrapper) {
				ToastUtil.showToast(CurrentVboxManagerActivity.this
						.getString(R.string.delete_failed));
				params.put("result", "0");
				if (null != responseWrapper && null != responseWrapper.respBase && null != responseWrapper.respBase.message) {
					params.put("resultDescription", responseWrapper.respBase.message);
				}
				FlowerCollector.onEvent(CurrentVboxManagerActivity.this,
                        "connect_vbox", params);
			}

			@Override
			public void onError(VolleyError error) {
				params.put("result", "0");
				params.put("resultDescription", "网络原因");
				FlowerCollector.onEvent(CurrentVboxManagerActivity.this,
                        "connect_vbox", params);
				ToastUtil.showToast(CurrentVboxManagerActivity.this
						.getString(R.string.net_error));
			}
		}, vboxName, vboxId);
	}


	/**
	 * With devices left, the first one becomes linked in VboxPrefs. With none left, the user goes
	 * to network setup and this screen finishes when no local devices exist; otherwise the finder
	 * opens with code 21548, whose return leads to login.
	 */
	private void selectFirstVbox() {
		if (vboxList == null || vboxList.isEmpty()) {
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				Intent intent = new Intent(this, YouthLinkNetStart.class);
				startActivity(intent);
				finish();
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(this, FindVboxActivity.class);
				startActivityForResult(intent, 21548);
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
	 * Every branch dismisses any loading dialog before acting on the device-list reply.
	 */
	VboxApiClient.ResponseCallback<DetailListData> loadListener = new VboxApiClient.ResponseCallback<DetailListData>() {

		@Override
		public void onSuccess(ResponseWrapper<DetailListData> response) {
			dismissDialog();
			// A null reply, missing params or an empty details list all count as no devices and
			// route to setup, as in selectFirstVbox.
			if (response == null || response.respParam == null
					|| response.respParam.details == null
					|| response.respParam.details.isEmpty()) {
		        if (CloudCommandManager.getInstance()
		                .getAvailableLocalDevices().size() < 1) {
		            Intent intent = new Intent(CurrentVboxManagerActivity.this,
		                    YouthLinkNetStart.class);
		            startActivity(intent);
					finish();
		        } else {
		            CloudCommandManager.getInstance().autoConnect = false;
		            Intent intent = new Intent(CurrentVboxManagerActivity.this,
		                    FindVboxActivity.class);
		            startActivityForResult(intent, 21548);

		        }
			} else {
				// Cleared first, so a repeated load replaces the entries instead of appending
				// duplicates.
				vboxList.clear();
				List<VboxAccountInfo> details = response.respParam.details;
				vboxList.addAll(details);
				vboxAdapter.notifyDataSetChanged();
			}
		}

		// A non-success reply routes to setup exactly like an empty list.
		@Override
		public void onResult(ResponseWrapper<DetailListData> response) {
			dismissDialog();
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				Intent intent = new Intent(CurrentVboxManagerActivity.this,
						YouthLinkNetStart.class);
				startActivity(intent);
				finish();
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(CurrentVboxManagerActivity.this,
						FindVboxActivity.class);
				startActivityForResult(intent, 21548);
			}
		}

		// A network error only shows a toast; vboxList keeps whatever it already held.
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(getString(R.string.net_error));
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
			}
		};
	};

	@Override
	public int onMenuItemClick(View view, int position, int index, int direction) {
		// The position is used directly as a vboxList index.
		deleteVbox(position);
		return 1;
	}

	@Override
	public void onListItemClick(View view, int position) {
		// Taps count only when the position is below vboxList.size(). The device's name and id go
		// to VboxPrefs, then the list redraws and the app refresh runs.
		if (position < vboxList.size()) {
			VboxAccountInfo vInfo = vboxList.get(position);
			VboxPrefs.getInstance().setLinkVboxName(vInfo.vboxName, false);
			VboxPrefs.getInstance().setNowLinkVboxId(vInfo.vboxId);
			vboxAdapter.notifyDataSetChanged();
			app.triggerRefresh();
		}
	}
	

}
