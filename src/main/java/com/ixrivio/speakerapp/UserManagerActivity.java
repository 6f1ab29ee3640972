/*
 * Lists the saved accounts and lets the user open, add or delete them, switching the active
 * account when the first entry is deleted. The list comes from RecentDeviceCache, and index 0 is
 * always treated as the logged-in account. It marks that row, passes a logged-in flag when it is
 * opened, and triggers a re-login when it is deleted. The edit flag is shared by the click
 * handlers, the back key and the adapter. Entering edit mode installs a one-item delete swipe
 * menu, and leaving it installs an empty one. Deleting the last account sends the user to the
 * login screen.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.message.MessageCenter;

import java.util.List;

public class UserManagerActivity extends BaseActivity {

	private UserAdapter adapter;

	private SwipeMenuListView userListView;

	private List<UserProfile> userList;

	private TextView editTextView;

	/**
	 * True while the delete swipe menu is active; getView reads it to choose between the edit icon
	 * and the arrow icon on each row.
	 */
	private boolean edit = false;

	private RelativeLayout addLayout;

	private TextView addTextView;

	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manager);
		editTextView = (TextView) findViewById(R.id.user_manager_edit_tv);
		editTextView.setOnClickListener(this.clickListener);
		// The list is loaded before initViews so the adapter has data when it is attached;
		// deleteUser later replaces this reference.
		userList = RecentDeviceCache.getInstance().getDevices();
		((ImageView) findViewById(R.id.base_title_back)).setOnClickListener(this.clickListener);
		initViews();
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.base_title_back:
					// In edit mode the back button only leaves edit mode; the screen closes only
					// on a press outside edit mode.
					if (edit) {
						edit = !edit;
						exitEditMode();
					} else {
						finish();
					}
					break;
				case R.id.user_manager_edit_tv:
					edit = !edit;
					if (edit) {
						enterEditMode();
					} else {
						exitEditMode();
					}
					break;
				case R.id.vbox_manager_add_ll:
					Intent intent = new Intent(UserManagerActivity.this, AddUserLoginActivity.class);
					startActivity(intent);
					break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// Redraws the rows from the current userList when the user returns from the add or detail
		// screens.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	private void initViews() {
		userListView = (SwipeMenuListView) findViewById(R.id.user_manager_user_lv);

		footerView = LayoutInflater.from(this).inflate(R.layout.manager_list_footer_add, null);
		addLayout = (RelativeLayout) footerView.findViewById(R.id.vbox_manager_add_ll);
		addLayout.setOnClickListener(clickListener);
		addTextView = (TextView) footerView.findViewById(R.id.vbox_manager_add_text);
		addTextView.setText(getString(R.string.add_account));

		// The footer is added before setAdapter, and it holds the add-account row that
		// clickListener routes to AddUserLoginActivity.
		userListView.addFooterView(footerView);

		adapter = new UserAdapter(this);
		userListView.setAdapter(adapter);

		userListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UserManagerActivity.this, CurrentUserActivity.class);
				intent.putExtra("name", userList.get(position).getUserAccount());

				// Row 0 is the active account, so only it is opened with the logged-in flag set.
				if (position == 0) {
					intent.putExtra("user_islogin", true);
				} else {
					intent.putExtra("user_islogin", false);
				}
				startActivity(intent);
			}
		});

		userListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the edit-mode creator adds, the delete button.
				switch (index) {
					case 0:
						deleteUser(position);
						break;
				}
				return false;
			}
		});
	}

	private void deleteUser(int position) {
		// After the deletion is reported, the account is removed from the cache and the list is
		// re-read, so the adapter and later positions use the updated order.
		StatsReporter.getInstance().reportAccountEdit(this, "2", userList.get(position).getPin(), "1","");
		RecentDeviceCache.getInstance().clearDevices(userList.get(position).getUserAccount());
		userList = RecentDeviceCache.getInstance().getDevices();
		if (userList.isEmpty()) {
			startActivity(new Intent(UserManagerActivity.this, LoginNewActivity.class));
			UserManagerActivity.this.finish();
		} else {
			// When the active account at index 0 is removed, the account that moved into index 0
			// becomes active through switchAccount.
			if (position == 0) {
				switchAccount();
			}
		}
		adapter.notifyDataSetChanged();
		ToastUtil.showToast(R.string.delete_success);
	}

	/**
	 * Stores the new first account's user id and posts message event "1" before requesting the
	 * device list. Loading dialog 0 is closed by each branch of loginCallback through
	 * dismissDialogIfMatches(0).
	 */
	private void switchAccount() {
		showLoadingDialog(0);
		VboxPrefs.getInstance().setJdUserId(userList.get(0).getUserId());
		MessageCenter.getInstance().onMessageEvent("1");
		VboxApiClient apiClient = new VboxApiClient();
		apiClient.requestDetailList(loginCallback);
	}

	VboxApiClient.ResponseCallback<DetailListData> loginCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
		@Override
		public void onSuccess(ResponseWrapper<DetailListData> wrapper) {
			dismissDialogIfMatches(0);
			// An empty or missing device list counts as failure. With no local devices the user
			// goes to network setup and this screen closes; otherwise auto-connect is cleared and
			// device discovery opens.
			if (wrapper == null || wrapper.respParam == null || wrapper.respParam.details == null || wrapper.respParam.details.isEmpty()) {
				if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
					Intent intent = new Intent(UserManagerActivity.this, YouthLinkNetStart.class);
					UserManagerActivity.this.startActivity(intent);
					finish();
				} else {
					//1、 登录未成功的情况下，清空自动登录标识位
					CloudCommandManager.getInstance().autoConnect = false;
					Intent intent = new Intent(UserManagerActivity.this, FindVboxActivity.class);
					UserManagerActivity.this.startActivity(intent);
				}
			} else {
				// A non-empty device list confirms the switch, so the app refreshes its state and
				// reports success.
				app.triggerRefresh();
				ToastUtil.showToast(R.string.login_success);
			}
		}

		@Override
		public void onResult(ResponseWrapper<DetailListData> wrapper) {
			dismissDialogIfMatches(0);
			// onResult does not look at the payload and takes the same no-device branches as an
			// empty onSuccess.
			if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
				Intent intent = new Intent(UserManagerActivity.this, YouthLinkNetStart.class);
				UserManagerActivity.this.startActivity(intent);
				finish();
			} else {
				//1、 登录未成功的情况下，清空自动登录标识位
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(UserManagerActivity.this, FindVboxActivity.class);
				UserManagerActivity.this.startActivity(intent);
			}

		}

		@Override
		public void onError(VolleyError error) {
			dismissDialogIfMatches(0);
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	private void exitEditMode() {
		// Re-setting the adapter redraws every row so getView swaps the edit icons back to arrows.
		// The empty creator leaves swiped rows without buttons.
		userListView.setEnabled(true);
		editTextView.setText(getString(R.string.edit));
		userListView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
			}
		};
		userListView.setMenuCreator(creator);
		footerView.setVisibility(View.VISIBLE);
	}

	private void enterEditMode() {
		// The footer is hidden and item clicks are disabled so that in edit mode a row can only be
		// swiped or opened through its edit icon.
		footerView.setVisibility(View.GONE);
		userListView.setEnabled(false);
		editTextView.setText(getString(R.string.complete));
		userListView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFD, 0x77, 0x79)));
				// Converts dp to pixels for the current screen; for example, 73 dp at density 2.0
				// gives 146 px.
				deleteItem.setWidth(setVolume(73));
				deleteItem.setTitle(R.string.swipe_menu_list_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(deleteItem);
			}
		};
		userListView.setMenuCreator(creator);
	}

	private int setVolume(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	class UserAdapter extends BaseAdapter {
		private Context context;

		/**
		 * One holder field is reused for every getView call and is overwritten each time, so it is
		 * only valid inside that call.
		 */
		private ViewHolder holder;

		public UserAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vbox_manager_edit_item, null);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.head_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.vbox_manager_text);
				holder.editIcon = (ImageView) convertView.findViewById(R.id.vbox_manager_edit_iv);
				holder.rightIcon = (ImageView) convertView.findViewById(R.id.vbox_rigth_iv);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.user_head_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.headIcon.setVisibility(View.VISIBLE);

			if (position == 0) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}

			holder.editIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the edit icon opens the same delete menu that a swipe would open on
					// that row.
					userListView.smoothOpenMenu(position);
				}
			});

			if (edit) {
				holder.editIcon.setVisibility(View.VISIBLE);
				holder.rightIcon.setVisibility(View.GONE);
			} else {
				holder.editIcon.setVisibility(View.GONE);
				holder.rightIcon.setVisibility(View.VISIBLE);
			}

			holder.nameText.setText(userList.get(position).getUserAccount());
			return convertView;
		}

		class ViewHolder {
			ImageView headIcon;

			TextView nameText;

			ImageView editIcon;

			ImageView rightIcon;

			ImageView selectIcon;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The hardware back key follows the same rule as the title back button: it leaves edit
		// mode first and is consumed, returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK && edit) {
			edit = !edit;
			exitEditMode();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
