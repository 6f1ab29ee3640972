/*
 * Shows the user's speakers from the server in a swipeable list, returns a tapped speaker to the
 * caller, and deletes a speaker through its swipe menu. onResume requests the detail list, and
 * vboxInfoCallback keeps only accounts that pass matchesCodeN, then restores the saved current
 * speaker into VboxPrefs. A delete tap first asks the server which services the speaker has bound.
 * userListCallback then shows either a list of those services or a plain confirm dialog, and both
 * lead to deleteVbox. When the current speaker is removed, navigateAfterDelete switches to the
 * first remaining one, or leaves for the linking or finding screens when none remain. vboxList
 * backs the adapter and is shared by every callback, and selectedPosition carries the swiped row
 * from the menu tap to the asynchronous reply.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.TwoButtonDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UserOpenBizResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.adapter.CommonAdapter;
import com.ixrivio.adapter.CommonViewHolder;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeVboxCommonAdapterActivity extends BaseActivity implements
		View.OnClickListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {

	/**
	 * @Fields backButton: 返回键
	 */
	private ImageView backButton;

	/**
	 * @Fields listView: 当前音箱选择的SlideAndDragListView
	 */
	private SlideAndDragListView listView;

	/**
	 * @Fields vboxList: 音箱列表
	 */
	private List<VboxAccountInfo> vboxList = new ArrayList<VboxAccountInfo>();
	/**
	 * Display names of the services bound to the speaker being deleted; userListCallback refills
	 * it on each reply and setVolume shows it in its dialog.
	 */
	private List<String> vboxNames = new ArrayList<String>();

	/**
	 * @Fields adapter CommonAdapter 当前音箱选择的适配器
	 */
	private CommonAdapter<VboxAccountInfo> adapter;

	/**
	 * One-button swipe menu holding the delete action; initListView builds it.
	 */
	private Menu swipeMenu;

	/**
	 * Index into vboxList of the row whose delete button was tapped; set before
	 * requestVboxOpenBizs and read again when userListCallback answers, so it refers to the list
	 * as it was at tap time.
	 */
	private int selectedPosition;
	private VboxApiClient requestManager;
	private StringBuffer buffer;

	private List<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_vbox_layout);
		// initViews runs before initFields, but requestManager is only first used in onResume,
		// which runs after onCreate, so it is set by then.
		initViews();
		initFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the screen comes to the foreground; the callback's onResult
		// and onError paths dismiss the loading dialog.
		showLoadingDialog(0);
		requestManager.requestDetailList(vboxInfoCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;

		}
	}

	/**
	 * Row tap: returns the tapped speaker as the result and closes.
	 */
	@Override
	public void onListItemClick(View view, int position) {
		// Positions past the end of vboxList are ignored.
		if (position < vboxList.size()) {
			// The result is set before finish so the caller receives it.
			returnSelectedVbox(vboxList.get(position));
			finish();
		}
	}

	@Override
	public int onMenuItemClick(View view, int position, int buttonPosition, int direction) {
		// Negative positions are ignored; deletion starts by asking the server which services the
		// speaker has bound, and userListCallback takes over from there.
		if (position >= 0) {
			showLoadingDialog(0);
			selectedPosition = position;
			String vboxName = vboxList.get(selectedPosition).vboxName;
			String vboxId =vboxList.get(selectedPosition).vboxId;
			requestManager.requestVboxOpenBizs(vboxName,vboxId,userListCallback);
		}
		return 1;
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);
		listView = (SlideAndDragListView) findViewById(R.id.current_user_listview);

		adapter = new CommonAdapter<VboxAccountInfo>(this, vboxList,
				R.layout.current_user_vbox_item_layout) {
			@Override
			public void convert(CommonViewHolder holder, VboxAccountInfo item) {
				// Each row shows the nickname, an icon chosen from publishVersion and vboxName,
				// and a checkmark when the row is the current speaker.
				holder.setText3(R.id.user_vbox_nickname, item.nickname);
				holder.setImageResource2(R.id.user_vbox_icon,
						getVboxIconRes(item.publishVersion, item.vboxName));
				updateCheckedState(holder, item);
			}
		};
		// Must run after the adapter exists, because initListView attaches it to the list view.
		initListView();
	}

	private void initFields() {
		requestManager = new VboxApiClient();
		buffer = new StringBuffer();
		names = new ArrayList<String>();
	}

	/**
	 * 获取Dingdong图标
	 * @return int 对应icon
	 */
	private int getDingdongIconRes(String vboxName) {
		// Fallback family in getVboxIconRes: black by default, with the skin resolved from the
		// name selecting the white, purple or red icon.
		int iconRes = R.drawable.icon_dingdong_black;
		switch (DeviceSkinManager.getInstance().resolveDingdongSkin(
				vboxName)) {
		case DINGDONG_WHITE:
			iconRes = R.drawable.icon_dingdong_write;
			break;
		case DINGDONG_PURPLE:
			iconRes = R.drawable.icon_dingdong_purple;
			break;
		case DINGDONG_RED:
			iconRes = R.drawable.icon_dingdong_red;
			break;
		}
		return iconRes;
	}
	private int getYouthThIconRes(String vboxName) {
		// Blue by default; the orange skin is the only other choice.
		int iconRes = R.drawable.icon_youth_th_blue;
		switch (DeviceSkinManager.getInstance().resolveYouthTfSkin(
				vboxName)) {
		case YOUTH_TH_ORANGE:
			iconRes = R.drawable.icon_youth_th_orange;
			break;
		}
		return iconRes;
	}
	/**
	 * 获取HL02图标
	 * @return int 对应icon
	 */
	private int getHl02IconRes(String vboxName) {
		int iconRes = R.drawable.icon_hl02_write;
		switch (DeviceSkinManager.getInstance().resolveHl02Skin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取OL01图标
	 * @return int 对应icon
	 */
	private int getOl01IconRes(String vboxName) {
		int iconRes = R.drawable.icon_ol01_blck;

		switch (DeviceSkinManager.getInstance().resolvePhilipsSkin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取BATMAN图标
	 * @return int 对应icon
	 */
	private int getBatmanIconRes(String vboxName) {
		// Black by default; white, red or blue when the resolved skin says so.
		int iconRes = R.drawable.icon_batman_black;
		switch (DeviceSkinManager.getInstance().resolveBatmanSkin(
				vboxName)) {
		case BATMAN_WHITE:
			iconRes = R.drawable.icon_batman_white;
			break;
		case BATMAN_RED:
			iconRes = R.drawable.icon_batman_red;
			break;
		case BATMAN_BLUE:
			iconRes = R.drawable.icon_batman_blue;
			break;
		}
		return iconRes;
	}

	/**
	 * 获取AFANTY图标
	 * @return int 对应icon
	 */
	private int getAfantyIconRes(String vboxName) {
		// White by default; blue or red when the resolved skin says so.
		int iconRes = R.drawable.icon_afanty_write;
		switch (DeviceSkinManager.getInstance().resolveAfantySkin(
				vboxName)) {
		case AFANTY_BLUE:
			iconRes = R.drawable.icon_afanty_blue;
			break;
		case AFANTY_RED:
			iconRes = R.drawable.icon_afanty_red;
			break;
		}
		return iconRes;
	}

	/***
	 * 获取XinCheng图标
	 * @return int 对应icon
	 */
	private int getXinchengIconRes(String vboxName) {
		int iconRes = R.drawable.icon_xincheng_black;
		switch (DeviceSkinManager.getInstance().resolveXinchengSkin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取A100图标
	 * @return int 对应icon
	 */
	private int getA100IconRes(String vboxName) {
		int iconRes = R.drawable.icon_a100_black;
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取SONY图标
	 * @return int 对应icon
	 */
	private int getSonyIconRes(String vboxName) {
		// Black by default; red or white when the resolved skin says so.
		int iconRes = R.drawable.icon_sony_black;
		switch (DeviceSkinManager.getInstance().resolveSonySkin(
				vboxName)) {
		case SONY_RED:
			iconRes = R.drawable.icon_sony_red;
			break;
		case SONY_WRITE:
			iconRes = R.drawable.icon_sony_write;
			break;
		}
		return iconRes;
	}

	/**
	 * 获取CL01图标
	 * @return int 对应icon
	 */
	private int getCl01IconRes(String vboxName) {
		int iconRes = R.drawable.icon_cl01_red;
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取EDIFIER LINK图标
	 * @return int 对应icon
	 */
	private int getEdifierLinkIconRes(String vboxName) {
		int iconRes = R.drawable.edifier_link_one_icon;
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取EDIFIER S2000图标
	 * @return int 对应icon
	 */
	private int getEdifierS2000IconRes(String vboxName) {
		int iconRes = R.drawable.icon_edifier_s2000;
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(
				vboxName)) {
		}
		return iconRes;
	}

	/**
	 * 获取Youth图标
	 * @return int 对应icon
	 */
	private int getYouthIconRes(String vboxName) {
		// Gold by default; red, blue, rose gold or orange when the resolved skin says so.
		int iconRes = R.drawable.icon_youth_gold;
		switch (DeviceSkinManager.getInstance().resolveYouthSkin(
				vboxName)) {
		case YOUTH_RED:
			iconRes = R.drawable.icon_youth_red;
			break;
		case YOUTH_BLUE:
			iconRes = R.drawable.icon_youth_blue;
			break;
		case YOUTH_ROSEGOLD:
			iconRes = R.drawable.icon_youth_rosegold;
			break;
		case YOUTH_ORANGE:
			iconRes = R.drawable.icon_youth_orange;
			break;
		}
		return iconRes;
	}

	/**
	 * 获取HL01图标
	 * @return int 对应icon
	 */
	private int getHl01IconRes(String vboxName) {
		// Black by default; red or blue when the resolved skin says so.
		int iconRes = R.drawable.icon_hl01_black;
		switch (DeviceSkinManager.getInstance().resolveHl01Skin(
				vboxName)) {
		case HL01_RED:
			iconRes = R.drawable.icon_hl01_red;
			break;
		case HL01_BLUE:
			iconRes = R.drawable.icon_hl01_blue;
			break;
		}
		return iconRes;
	}

	/**
	 * Tests publishVersion against the matchers in the fixed order D, C, E, F, G, H, P, J, O, K,
	 * L, M, N and uses the icon helper of the first that matches; the first match wins, and a
	 * version matching none falls through to the dingdong icons.
	 */
	private int getVboxIconRes(String publishVersion, String vboxName) {
		return DeviceSkinManager.getInstance().matchesCodeD(
				publishVersion) ? getYouthIconRes(vboxName)
				: DeviceSkinManager.getInstance().matchesCodeC(
						publishVersion) ? getYouthThIconRes(vboxName)
				: (DeviceSkinManager.getInstance().matchesCodeE(
						publishVersion) ? getHl01IconRes(vboxName)
						: (DeviceSkinManager.getInstance().matchesCodeF(
								publishVersion) ? getHl02IconRes(vboxName)
								: (DeviceSkinManager.getInstance()
										.matchesCodeG(publishVersion) ? getOl01IconRes(vboxName) : (DeviceSkinManager
										.getInstance().matchesCodeH(
												publishVersion) ? getEdifierLinkIconRes(vboxName)
										: (DeviceSkinManager.getInstance()
												.matchesCodeP(publishVersion) ? getEdifierS2000IconRes(vboxName)
												: (DeviceSkinManager
														.getInstance()
														.matchesCodeJ(
																publishVersion) ? getCl01IconRes(vboxName) : (DeviceSkinManager
														.getInstance()
														.matchesCodeO(
																publishVersion) ? getSonyIconRes(vboxName) : (DeviceSkinManager
														.getInstance()
														.matchesCodeK(
																publishVersion) ? getA100IconRes(vboxName) : (DeviceSkinManager
														.getInstance()
														.matchesCodeL(
																publishVersion) ? getBatmanIconRes(vboxName)
														: (DeviceSkinManager
																.getInstance()
																.matchesCodeM(
																		publishVersion) ? getAfantyIconRes(vboxName)
																: (DeviceSkinManager
																		.getInstance()
																		.matchesCodeN(
																				publishVersion) ? getXinchengIconRes(vboxName)
																		: getDingdongIconRes(vboxName))))))))))));
	}

	private void updateCheckedState(CommonViewHolder holder,
			VboxAccountInfo item) {
		// Without a vboxId the row is compared with the saved linked name; with one, it is
		// compared with the current BSSID or serial from CloudCommandManager. INVISIBLE keeps the
		// checkmark's space, so rows line up either way.
		if (!StringUtils.isNotEmpty(item.vboxId)) {
			if (VboxPrefs.getInstance().getLinkVboxName(false)
					.equals(item.vboxName)) {
				holder.findViewById(R.id.user_vbox_checked).setVisibility(
						View.VISIBLE);
			} else {
				holder.findViewById(R.id.user_vbox_checked).setVisibility(
						View.INVISIBLE);
			}
		} else {
			if ((CloudCommandManager.getInstance().getCurrentBssidOrSn())
					.equals(item.vboxId)) {
				holder.findViewById(R.id.user_vbox_checked).setVisibility(
						View.VISIBLE);
			} else {
				holder.findViewById(R.id.user_vbox_checked).setVisibility(
						View.INVISIBLE);
			}
		}
	}

	private void initListView() {
		swipeMenu = new Menu(false, false);
		// Button width is 73 dp converted to pixels; text colour -1 is opaque white as an ARGB
		// int.
		swipeMenu.addItem(new MenuItem.Builder()
				.setWidth(DisplayUtils.dpToPx(ChangeVboxCommonAdapterActivity.this, 73.0F))
				.setText(getString(R.string.swipe_menu_list_delete))
				.setTextColor(-1)
				.setDirection(-1)
				.setBackground(getResources().getDrawable(R.color.red)).setTextSize(15).build());
		listView.setMenu(swipeMenu);

		// Row taps go to onListItemClick and swipe-button taps go to onMenuItemClick.
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(this);
		listView.setOnListItemClickListener(this);
	}

	/**
	 * @Description:返回选中的音箱
	 * @param data 选中的音箱
	 * @retu 无返回值
	 */
	private void returnSelectedVbox(VboxAccountInfo data) {
		Intent startIntent = new Intent();
		startIntent.putExtra("get_change_vbox", data);
		// The caller must check this result code and read the speaker from the "get_change_vbox"
		// extra.
		setResult(150520, startIntent);
	}

	VboxApiClient.ResponseCallback<DetailListData> vboxInfoCallback = new VboxApiClient.ResponseCallback<DetailListData>() {
		@Override
		public void onResult(ResponseWrapper<DetailListData> response) {
			// Runs when the server answers without success; its message, if any, is shown.
			dismissDialog();
			if (response != null && response.respBase != null) {
				if (response.respBase.message != null) {
					ToastUtil.showToast(response.respBase.message);
				}
			}
		}

		@Override
		public void onSuccess(ResponseWrapper<DetailListData> output) {
			// A reply with no details leaves vboxList and the saved speaker unchanged.
			if (output != null && output.respParam != null && output.respParam.details != null
					&& !(output.respParam.details).isEmpty()) {
				dismissDialog();
				vboxList.clear();
				List<VboxAccountInfo> vbox = output.respParam.details;
				String vboxNameTemp = VboxPrefs.getInstance().getLinkVboxName(
						false);
				// Only accounts whose publishVersion passes matchesCodeN are listed; others are
				// dropped.
				for (VboxAccountInfo accountInfo : vbox) {
					if (DeviceSkinManager.getInstance().matchesCodeN(
							accountInfo.publishVersion)) {
						vboxList.add(accountInfo);
					}
				}
				// DeviceSkinManager receives the same filtered list the adapter shows.
				DeviceSkinManager.getInstance().setEntries(vboxList);
				adapter.notifyDataSetChanged();
				// When the filter leaves nothing, the saved speaker is not touched.
				if (vboxList.isEmpty()) {
					return;
				}

				// 当所绑定的音箱没被删除的时候恢复当前使用的音箱
				VboxAccountInfo accountInfo = null;
				// The loop walks the filtered vboxList, so only listed accounts can be
				// chosen.
				for (int i = 0; i < vboxList.size(); i++) {
					VboxAccountInfo candidate = vboxList.get(i);
					// Entries with an empty id or name are skipped, and the name comparison
					// ignores case, so a saved "Kitchen" matches "kitchen".
					if (StringUtils.isNotEmpty(candidate.vboxId)
							&& StringUtils.isNotEmpty(candidate.vboxName)) {
						if ((candidate.vboxName)
								.equalsIgnoreCase(vboxNameTemp)) {
							accountInfo = candidate;
							break;
						}
					}
				}
				// When the saved name is no longer listed, the first entry becomes the current
				// speaker. An empty vboxList has already returned above.
				accountInfo = accountInfo == null ? vboxList.get(0)
						: accountInfo;

				// Saves the chosen name and id, so the restored speaker stays current the next
				// time the list loads.
				VboxPrefs.getInstance().setLinkVboxName(accountInfo.vboxName, false);
				VboxPrefs.getInstance().setNowLinkVboxId(accountInfo.vboxId);

				DeviceSkinManager.getInstance().setEntry(
						accountInfo);
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
		}
	};

	private void showDeleteConfirmDialog(final int position) {
		// A dialog is not shown on a finishing activity.
		if (isFinishing()) {
			return;
		}

		CustomDialog.newInstance()
				.setLayoutId(R.layout.dialog_content_with_two_button_layout)
				.setListener(new DialogListener() {
					@Override
					public void bind(ViewHolder holder,
							final BaseCustomDialog dialog) {

						holder.setText2(R.id.btn_cancel,
								getString(R.string.cancel));
						holder.setTextColor2(R.id.btn_cancel, getResources()
								.getColor(R.color.color_1481fd));
						holder.setText2(R.id.btn_ok,
								getString(R.string.submit));
						holder.setTextColor2(R.id.btn_ok, getResources()
								.getColor(R.color.color_1481fd));

						holder.setText2(R.id.tv_content,
								getString(R.string.comfirm_dele_vbox_tip));
						holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Only starts the asynchronous delete; the dialog closes without
								// waiting for the reply.
								deleteVbox(position);
								dialog.dismiss();
							}
						});

						holder.setOnClick(R.id.btn_cancel,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
					}
				}).show(getSupportFragmentManager());
	}
	VboxApiClient.ResponseCallback<UserOpenBizResult> userListCallback = new VboxApiClient.ResponseCallback<UserOpenBizResult>() {
		@Override
		public void onResult(ResponseWrapper<UserOpenBizResult> response) {
			dismissDialog();
			if (response != null && response.respBase != null) {
				if (response.respBase.message != null) {
					ToastUtil.showToast(response.respBase.message);
				}
			}
		}

		@Override
		public void onSuccess(ResponseWrapper<UserOpenBizResult> output) {
			// Every path of this callback closes the loading dialog first.
			dismissDialog();
			if (output != null&&output.respParam != null&&output.respParam.userOpenBizs != null) {
				vboxNames.clear();
				for (int i = 0; i < output.respParam.userOpenBizs.size(); i++) {
					vboxNames.add(output.respParam.userOpenBizs.get(i).bizShowName);
				}
				// Bound services lead to the dialog listing them; with none, a plain confirm is
				// shown. Both use selectedPosition from the menu tap.
				if (vboxNames != null && (!vboxNames.isEmpty())) {
					setVolume(selectedPosition);
				} else {
					showDeleteConfirmDialog(selectedPosition);
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			dismissDialog();
		}
	};

	/**
	 * @Description:列出音箱的已有用户，确认后删除音箱
	 * @param selectedPosition 被删除vbox位置
	 * @retu void 无返回值
	 */
	private void setVolume(final  int  selectedPosition) {

		// Confirming deletes the speaker at the given position; declining does nothing.
		TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
			@Override
			public void onYes() {
				deleteVbox(selectedPosition);
			}

			@Override
			public void onNo() {
			}
		});
		if (!isFinishing()) {
			dialog.show();
			dialog.setContent(getString(R.string.dele_vbox_tip), "", getString(R.string.submit), getString(R.string.cancel), vboxNames);
		}
	}

	/**
	 * 删除音箱
	 * 
	 * @param selectedPosition
	 *            被删除vbox位置
	 */
	private void deleteVbox(final int selectedPosition) {

		if (selectedPosition >= 0) {

			// Keeps the object itself so the later removal deletes this entry even if list
			// positions have shifted.
			final VboxAccountInfo vboxInfo = vboxList.get(selectedPosition);
			final String vboxName = vboxList.get(selectedPosition).vboxName;
			final String vboxId = vboxList.get(selectedPosition).vboxId;
			FlowerCollector.setUserID(this, VboxPrefs.getInstance()
					.buildRequestJson(this));
			// One parameter map is filled in by whichever callback path runs, with result "1" or
			// "0" and a description, and is then sent as the "connect_vbox" event.
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("connectMode", "2");
			params.put("vboxId", vboxName);
			params.put("vboxName", vboxList.get(selectedPosition).nickname);
			requestManager
					.requestSectionUpdate(
							new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
								@Override
								public void onResult(
										ResponseWrapper<TypeTokenHolder> output) {
									// Shows the failure message and records result 0, adding the
									// server's message when there is one.
									ToastUtil
											.showToast(getString(R.string.delete_failed));
									params.put("result", "0");
									if (output != null && output.respBase != null
											&& output.respBase.message != null) {
										params.put("resultDescription",
												output.respBase.message);
									}
									FlowerCollector.onEvent(
											ChangeVboxCommonAdapterActivity.this,
											"connect_vbox", params);
								}

								@Override
								public void onSuccess(
										ResponseWrapper<TypeTokenHolder> output) {
									// Success needs both a reply and isSuccess.
									if (output != null && output.isSuccess()) {
										params.put("result", "1");
										params.put("resultDescription", "成功");
										FlowerCollector.onEvent(
												ChangeVboxCommonAdapterActivity.this,
												"connect_vbox", params);
										// Holds the saved linked speaker name; when it equals the
										// deleted one, ignoring case, another speaker must become
										// current.
										String nowTime = VboxPrefs.getInstance()
												.getLinkVboxName(false);
										if (nowTime != null
												&& nowTime.equalsIgnoreCase(vboxName)) {
											// Removed before navigateAfterDelete so its empty
											// check and get(0) see only the speakers that remain.
											vboxList.remove(vboxInfo);
											navigateAfterDelete();
										} else {
											vboxList.remove(vboxInfo);
											// The deleted speaker was not current, so only the
											// registered refresh listener is told.
											app.triggerRefresh();
										}
										adapter.notifyDataSetChanged();
									} else {
										params.put("result", "0");
										if (output != null && output.respBase != null
												&& output.respBase.message != null) {
											params.put("resultDescription",
													output.respBase.message);
										}
										FlowerCollector.onEvent(
												ChangeVboxCommonAdapterActivity.this,
												"connect_vbox", params);
										ToastUtil
												.showToast(getString(R.string.delete_failed));
									}

								}

								@Override
								public void onError(VolleyError error) {
									// Network failure: records result 0 and shows the network
									// error.
									params.put("result", "0");
									params.put("resultDescription", "网络原因");
									FlowerCollector.onEvent(
											ChangeVboxCommonAdapterActivity.this,
											"connect_vbox", params);
									ToastUtil
											.showToast(getString(R.string.net_error));
								}
							}, vboxName, vboxId);
		}
	}

	/**
	 * 
	 * @Title: navigateAfterDelete
	 * @Description: 删除后导航到下一个应该绑定的设备 void
	 */
	private void navigateAfterDelete() {
		// No speakers left: clears the main flags, shares the empty list and drops the current
		// device; without any local device it opens network linking with the login flag and
		// finishes, otherwise it opens device finding with back disabled and auto-connect off.
		if (vboxList == null || vboxList.isEmpty()) {
			VBOXMainActivity.isActive = false;
			PhoneAndJDLoginActivity.isCreated = false;
			DeviceSkinManager.getInstance().setEntries(vboxList);
			CloudCommandManager.getInstance().clearCurrentDevice();
			if (CloudCommandManager.getInstance().getAvailableLocalDevices()
					.size() < 1) {
				YouthLinkNetStart.fromUnbind = true;
				Intent toLinkNet = new Intent(this, YouthLinkNetStart.class);
				toLinkNet.putExtra(YouthLinkNetStart.loginExtra, true);
				startActivity(toLinkNet);
				finish();
			} else {
				FindVboxActivity.isBinding = true;
				CloudCommandManager.getInstance().autoConnect = false;
				Intent mainIntent = new Intent(ChangeVboxCommonAdapterActivity.this,
						FindVboxActivity.class);
				mainIntent.putExtra("canback", false);
				startActivity(mainIntent);
			}

		} else {
			// The first remaining speaker becomes current.
			VboxAccountInfo accountInfo = vboxList.get(0);
			switchToVbox(vboxList.get(0));

			VboxPrefs.getInstance().setLinkVboxName(accountInfo.vboxName, false);
			adapter.notifyDataSetChanged();

			app.triggerRefresh();
		}
	}

	/**
	 * 
	 * @Title: switchToVbox
	 * @Description: 自动切换音箱
	 * @param account
	 *            要切换到的音箱 void
	 */
	private void switchToVbox(VboxAccountInfo account) {
		// Clears the manager's name, id, model and last command before requesting info, so nothing
		// from the deleted speaker is carried over; it then saves the new speaker and connects
		// with the saved user id.
		CloudCommandManager.getInstance().setVboxName("");
		CloudCommandManager.getInstance().setVboxId("");
		CloudCommandManager.getInstance().setVboxModel("");
		CloudCommandManager.getInstance().setLastCommand("");
		CloudCommandManager.getInstance().requestVboxInfo();
		VboxPrefs.getInstance().setLinkVboxName(account.vboxName, false);
		VboxPrefs.getInstance().setNowLinkVboxId(account.vboxId);

		DeviceSkinManager.getInstance().setEntry(account);
		CloudCommandManager.getInstance().connectDevice(account.vboxName,
				account.vboxId, VboxPrefs.getInstance().getJdUserId(), false);
	}
}
