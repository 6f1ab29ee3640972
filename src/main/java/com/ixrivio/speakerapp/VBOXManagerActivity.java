/*
 * Lists the user's vbox accounts in a swipe list. Tapping a row makes that vbox the linked one,
 * and edit mode adds a swipe delete action that sends a removal request. vboxList is filled by
 * requestDetailList through vboxListCallback, both in onCreate and whenever the app calls this
 * StateListener, and VboxListAdapter draws its rows directly from that list. The linked vbox is
 * stored by name in VboxPrefs and compared without regard to case to pick each row's icon.
 * editMode switches between two layouts: a footer "add" row with no swipe menu, or a delete swipe
 * menu with the footer removed.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VBOXManagerActivity extends BaseActivity implements ChatApplication.StateListener {

	/**
	 * Backing data shared with VboxListAdapter; it is changed in place by clear, addAll and
	 * remove, and each change is followed by notifyDataSetChanged so the rows match it.
	 */
	private List<VboxAccountInfo> vboxList = new ArrayList<VboxAccountInfo>();

	private VboxApiClient networkClient;

	private SwipeMenuListView vboxListView;
	private TextView editButton;
	private TextView addTextView;
	private RelativeLayout addLayout;
	private View footerView;
	private VboxListAdapter listAdapter;

	/**
	 * False shows the add footer and no swipe items; true removes the footer and gives each row a
	 * delete item. It is flipped by the edit button, the title back arrow and the back key.
	 */
	private boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vboxmanager);

		networkClient = new VboxApiClient();

		String name = getIntent().getStringExtra("title");

		// The title keeps its layout text unless the intent carries a non-null, non-empty "title"
		// extra.
		if (!"".equals(name) && name != null) {
			((TextView) findViewById(R.id.base_title)).setText(name);
		}
		editButton = (TextView) findViewById(R.id.vbox_manager_edit_tv);
		editButton.setOnClickListener(clickListener);
		((ImageView) findViewById(R.id.base_title_back)).setOnClickListener(clickListener);

		initListView();

		// Registering here lets onStateChanged reload the list; onDestroy removes the listener
		// again.
		app.addStateListener(this);

		//开始加载Vbox列表
		networkClient.requestDetailList(vboxListCallback);
	}




	private void initListView() {
		vboxListView = (SwipeMenuListView) findViewById(R.id.vbox_manager_vbox_lv);
		footerView = LayoutInflater.from(this).inflate(R.layout.manager_list_footer_add, null);
		addLayout = (RelativeLayout) footerView.findViewById(R.id.vbox_manager_add_ll);
		addLayout.setOnClickListener(clickListener);
		addTextView = (TextView) footerView.findViewById(R.id.vbox_manager_add_text);
		addTextView.setText(getString(R.string.add_vbox));
		// The footer is added before setAdapter; enterEditMode and exitEditMode repeat the footer
		// change and then set the adapter again.
		vboxListView.addFooterView(footerView);
		listAdapter = new VboxListAdapter(this);
		vboxListView.setAdapter(listAdapter);
		vboxListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item that enterEditMode's menu creator adds, the delete
				// item.
				switch (index) {
				case 0:
					connectVbox(position);
					break;
				}
				return false;
			}
		});
		vboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check keeps non-data rows out: with 3 vboxes the footer sits at
				// position 3, and 3 < 3 fails.
				if (vboxList != null && !vboxList.isEmpty() && position < vboxList.size()) {
					VboxAccountInfo vboxAccountInfo = vboxList.get(position);
					// The tapped vbox becomes the linked one by name, the rows are redrawn so the
					// head icons move, and then app.triggerRefresh is called.
					VboxPrefs.getInstance().setLinkVboxName(vboxAccountInfo.vboxName, false);
					listAdapter.notifyDataSetChanged();
					app.triggerRefresh();
				}
			}
		});
	}


	/**
	 * Sends requestSectionUpdate with this row's vbox name and id, and on success drops that vbox
	 * from vboxList. Every outcome is logged as a "connect_vbox" FlowerCollector event whose
	 * params also get "result" and "resultDescription". The name and id are read here, before the
	 * request, because the callbacks run later.
	 */
	private void connectVbox(final int position) {
		final String vboxName = vboxList.get(position).vboxName;
		final String vboxId = vboxList.get(position).vboxId;
		FlowerCollector.setUserID(this, VboxPrefs.getInstance().buildRequestJson(this));
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("connectMode", "2");
		params.put("vboxId", vboxName);
		params.put("vboxName", vboxList.get(position).nickname);
		networkClient.requestSectionUpdate(new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> responseWrapper) {
				if (responseWrapper.isSuccess()) {
					params.put("result", "1");
					params.put("resultDescription", "成功");
					FlowerCollector.onEvent(VBOXManagerActivity.this, "connect_vbox", params);
					// Same case-insensitive linked-name check as in getView: it decides whether a
					// new vbox has to be linked after the removal.
					if (VboxPrefs.getInstance().getLinkVboxName(false).equalsIgnoreCase(vboxName)) {
						// The entry is removed by name, since a list reload before the reply
						// arrives could make the tapped position point at a different entry.
						removeVboxByName(vboxName);
						connectFirstVboxOrAdd();
					} else {
						// Removing a vbox that is not linked leaves the current link in place;
						// only a refresh is triggered.
						removeVboxByName(vboxName);
						app.triggerRefresh();
					}
					// Runs after either branch so the removed row disappears from the list.
					listAdapter.notifyDataSetChanged();
				} else {
					// The server reply was not a success: the event is logged with result "0" and
					// the server message, if present, as its description.
					params.put("result", "0");
					if (responseWrapper != null && responseWrapper.respBase != null && responseWrapper.respBase.message != null) {
						params.put("resultDescription", responseWrapper.respBase.message);
					}
					FlowerCollector.onEvent(VBOXManagerActivity.this, "connect_vbox", params);
					ToastUtil.showToast(R.string.delete_failed);
				}
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> responseWrapper) {
				// onResult also counts as a failure and logs the same way as the non-success
				// branch above.
				ToastUtil.showToast(R.string.delete_failed);
				params.put("result", "0");
				if (responseWrapper != null && responseWrapper.respBase != null && responseWrapper.respBase.message != null) {
					params.put("resultDescription", responseWrapper.respBase.message);
				}
				FlowerCollector.onEvent(VBOXManagerActivity.this, "connect_vbox", params);
			}

			@Override
			public void onError(VolleyError volleyError) {
				// Transport errors are logged with a fixed description instead of a server
				// message.
				params.put("result", "0");
				params.put("resultDescription", "网络原因");
				FlowerCollector.onEvent(VBOXManagerActivity.this, "connect_vbox", params);
				ToastUtil.showToast(getString(R.string.net_error));
			}
		}, vboxName, vboxId);

	}


	/**
	 * Removes only the first entry whose vboxName matches; TextUtils.equals also handles nulls.
	 * With no match the list is left unchanged.
	 */
	private void removeVboxByName(String name) {
		for (int i = 0; i < vboxList.size(); i++) {
			if (TextUtils.equals(name, vboxList.get(i).vboxName)) {
				vboxList.remove(i);
				return;
			}
		}
	}


	/**
	 * 连接第一个Vbox, 或跳转到添加Vbox界面
	 */
	private void connectFirstVboxOrAdd() {
		// With no vboxes left, the user is sent to add one: YouthLinkNetStart when
		// CloudCommandManager reports no available local devices, otherwise FindVboxActivity with
		// autoConnect switched off first.
		if (vboxList == null || vboxList.isEmpty()) {
			if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
				Intent intent = new Intent(VBOXManagerActivity.this, YouthLinkNetStart.class);
				startActivity(intent);
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(VBOXManagerActivity.this, FindVboxActivity.class);
				startActivity(intent);
			}
		} else {
			// Otherwise the first remaining entry becomes linked. For example, removing linked A
			// from [A, B, C] leaves [B, C] and links B.
			VboxAccountInfo vboxAccountInfo = vboxList.get(0);
			VboxPrefs.getInstance().setLinkVboxName(vboxAccountInfo.vboxName, false);
			listAdapter.notifyDataSetChanged();
			app.triggerRefresh();
		}
	}


	/**
	 * Back to normal mode: the footer is re-added and shown, the adapter is set again, and an
	 * empty menu creator makes swipes show no items.
	 */
	private void exitEditMode() {
		vboxListView.setEnabled(true);
		editButton.setText(getString(R.string.edit));
		vboxListView.addFooterView(footerView);
		vboxListView.setAdapter(listAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
			}
		};
		vboxListView.setMenuCreator(creator);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Edit mode hides and removes the footer before resetting the adapter. It then installs a
	 * creator that gives every row one delete item 73 dp wide, and that item is index 0 in the
	 * menu click listener.
	 */
	private void enterEditMode() {
		footerView.setVisibility(View.GONE);
		vboxListView.setEnabled(true);
		editButton.setText(getString(R.string.complete));
		vboxListView.removeFooterView(footerView);
		vboxListView.setAdapter(listAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(253, 119, 121)));
				deleteItem.setWidth(setVolume(73));
				deleteItem.setTitle(R.string.swipe_menu_list_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				menu.addMenuItem(deleteItem);
			}


		};
		vboxListView.setMenuCreator(creator);
	}


	/**
	 * Converts a dp value to pixels with the display metrics. For example, 73 dp at density 2.0
	 * gives 146 px, truncated to int.
	 */
	private int setVolume(int value) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value, getResources()
						.getDisplayMetrics());
	}


	/**
	 * Click listener
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.vbox_manager_edit_tv:
				// Each press flips editMode and applies the matching layout.
				editMode = !editMode;
				if (editMode) {
					enterEditMode();
				} else {
					exitEditMode();
				}
				break;
			case R.id.vbox_manager_add_ll:
				// The add row uses the same routing as the empty-list case in
				// connectFirstVboxOrAdd.
				if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
					Intent intent = new Intent(VBOXManagerActivity.this, YouthLinkNetStart.class);
					startActivity(intent);
				} else {
					CloudCommandManager.getInstance().autoConnect = false;
					Intent intent = new Intent(VBOXManagerActivity.this, FindVboxActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.base_title_back:
				// In edit mode the back arrow only leaves edit mode; a second press finishes the
				// activity.
				if (editMode) {
					editMode = !editMode;
					exitEditMode();
				} else {
					VBOXManagerActivity.this.finish();
				}
				break;
			}
		}
	};

	/**
	 * 查找VboxRequest, 并更新列表数据
	 */
	VboxApiClient.ResponseCallback<DetailListData> vboxListCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
		@Override
		public void onSuccess(ResponseWrapper<DetailListData> vboxListReq) {
			// The list is replaced only when the reply has at least one detail. A null or empty
			// reply leaves the rows already shown.
			if (vboxListReq != null && vboxListReq.respParam != null && vboxListReq.respParam.details != null && !vboxListReq.respParam.details.isEmpty()) {
				vboxList.clear();
				vboxList.addAll(vboxListReq.respParam.details);
				listAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<DetailListData> result) {
			// onResult sends the user into the add flow, using the same local-device check as the
			// add row.
			if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
				Intent intent = new Intent(VBOXManagerActivity.this, YouthLinkNetStart.class);
				startActivity(intent);
			} else {
				CloudCommandManager.getInstance().autoConnect = false;
				Intent intent = new Intent(VBOXManagerActivity.this, FindVboxActivity.class);
				startActivity(intent);
			}
		}

		// Errors are ignored, and the list keeps what it already shows.
		@Override
		public void onError(VolleyError volleyError) {
		}
	};


	/**
	 * List adapter
	 */
	class VboxListAdapter extends BaseAdapter {

		private Context context;
		/**
		 * One holder field is reused for every call; getView sets it again for each row before
		 * using it.
		 */
		private ViewHolder holder;

		public VboxListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return vboxList.size();
		}

		@Override
		public Object getItem(int position) {
			return vboxList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id changes when entries ahead of it are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is inflated once, and its child views are cached in a ViewHolder kept as
			// the row's tag; recycled rows read the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vbox_manager_edit_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.vbox_manager_text);
				holder.editIcon = (ImageView) convertView.findViewById(R.id.vbox_manager_edit_iv);
				holder.rightIcon = (ImageView) convertView.findViewById(R.id.vbox_rigth_iv);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.user_head_select);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.head_img_vbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.headIcon.setVisibility(View.VISIBLE);
			VboxAccountInfo vboxAccountInfo = vboxList.get(position);
			// The linked vbox gets vbox_is_line and every other row gets vbox_is_unline. The
			// linked name read here must not be null, since equalsIgnoreCase is called on it.
			if (VboxPrefs.getInstance().getLinkVboxName(false).equalsIgnoreCase(vboxAccountInfo.vboxName)) {
				holder.headIcon.setImageResource(R.drawable.vbox_is_line);
			} else {
				holder.headIcon.setImageResource(R.drawable.vbox_is_unline);
			}

			holder.selectIcon.setVisibility(View.GONE);
			// The edit icon opens this row's swipe menu from code, using the position captured for
			// this row.
			holder.editIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vboxListView.smoothOpenMenu(position);

				}
			});

			holder.rightIcon.setVisibility(View.GONE);
			// Rows read editMode when they are drawn, so a mode change needs a redraw; the adapter
			// reset in enterEditMode and exitEditMode causes one.
			if (editMode) {
				holder.editIcon.setVisibility(View.VISIBLE);
			} else {
				holder.editIcon.setVisibility(View.GONE);
			}
			holder.titleView.setText(vboxAccountInfo.nickname);
			return convertView;
		}

		class ViewHolder {
			TextView titleView;
			ImageView editIcon;
			ImageView rightIcon;
			ImageView selectIcon;
			ImageView headIcon;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.debug("MainActivity", keyCode + "----------keyCode");
		// Key code 4 is the back key. In edit mode it only leaves edit mode and consumes the
		// event, so the activity stays open.
		if ((keyCode == 4) && editMode) {
			editMode = !editMode;
			exitEditMode();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 *  汛飞SDK
		 */
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 *  汛飞SDK
		 */
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeStateListener(this);
	}

	@Override
	public void onStateChanged() {
		// Every state change reloads the list through the same callback that onCreate uses.
		networkClient.requestDetailList(vboxListCallback);
	}
}
