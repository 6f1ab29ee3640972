/*
 * Lists the user's vboxes in a swipeable list: tapping a row hands that vbox back to the caller,
 * and swiping a row starts a delete. onResume fetches the list through VboxApiClient, and
 * vboxListCallback refills the shared vboxes list behind the adapter and re-stores which vbox is
 * linked. A delete takes two network steps. onMenuItemClick records selectedPosition and asks for
 * that vbox's open businesses, then vboxDetailCallback shows either a plain confirm dialog or a
 * two-button dialog listing them, and both lead to deleteVbox. When the removed vbox was the
 * linked one, navigateAfterDelete links the first remaining vbox, or, if none remain, opens a
 * setup or discovery screen.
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
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UserOpenBizResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.adapter.VboxAdapter;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换vbox
 *
 */
public class ChangeVboxActivity extends BaseActivity implements View.OnClickListener ,SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener{
	/**
	 * The list view carries the swipe menu, and both row clicks and menu clicks come back to this
	 * activity.
	 */
	private SlideAndDragListView vboxListView;
    /**
     * Backing list that the adapter holds by reference; it is only changed in place (clear,
     * addAll, remove), and each change must be followed by adapter.notifyDataSetChanged().
     */
    private List<VboxAccountInfo> vboxes = new ArrayList<VboxAccountInfo>();
    private VboxAdapter adapter;
    private ImageView backButton;

    private VboxApiClient networkManager;
    /**
     * Display names of the open businesses of the vbox being deleted; vboxDetailCallback fills it
     * and setVolume passes it to the two-button dialog.
     */
    private List<String> vboxNames = new ArrayList<String>();

    /**
     * Row index whose delete item was tapped; it is kept across the asynchronous request so
     * vboxDetailCallback knows which row to act on.
     */
    private int selectedPosition;
    private Menu swipeMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_vbox_layout);
        initViews();
        // The client is created here, and onResume, which runs after onCreate, uses it, so it is
        // set before the first request.
        initNetwork();
    }

    private void initNetwork() {
        networkManager = new VboxApiClient();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The list is re-fetched on every resume, so changes made on other screens show up when
        // the user returns.
        networkManager.requestDetailList(vboxListCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_back:
                finish();
                break;
            default:break;
        }
    }
	
    private void initViews(){
		getIntent();
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        vboxListView = (SlideAndDragListView) findViewById(R.id.current_user_listview);
        // The adapter wraps this same vboxes instance, which is why the callbacks never reassign
        // the field.
        adapter = new VboxAdapter(this, vboxes);
        initSwipeMenu();
    }

    private void initSwipeMenu() {
        // The menu gets a single item, the delete button, so onMenuItemClick does not look at
        // index or direction.
        swipeMenu = new Menu(false, false);
        //滑动菜单第1项
        swipeMenu.addItem(new MenuItem.Builder()
                .setWidth(DisplayUtils.dpToPx(this, 73.0F))
                .setText(getString(R.string.swipe_menu_list_delete))
                .setTextColor(-1)
                .setDirection(-1)
                .setBackground(getResources().getDrawable(R.color.red))
                .setTextSize(15)
                .build());

        vboxListView.setMenu(swipeMenu);
        vboxListView.setAdapter(adapter);
        vboxListView.setOnMenuItemClickListener(this);
        vboxListView.setOnListItemClickListener(this);
    }

    /**切换到Vbox界面之后，返回当前被选中的Vbox*/
    private void returnSelectedVbox(VboxAccountInfo selectedVbox){
        Intent intent = new Intent();
        // The chosen vbox goes back under the extra get_change_vbox with result code 150520;
        // finishing is left to the caller, onListItemClick.
        intent.putExtra("get_change_vbox", selectedVbox);
        setResult(150520, intent);
    }

    /**
     * 获取 iftvbox 列表
     */
    ResponseCallback<DetailListData> vboxListCallback = new ResponseCallback<DetailListData>() {
        @Override
        public void onSuccess(ResponseWrapper<DetailListData> responseObj) {
            // A missing or empty list returns early and leaves the current rows untouched, so an
            // empty reply never blanks the screen.
            if (responseObj == null || responseObj.respParam == null || responseObj.respParam.details == null || responseObj.respParam.details.isEmpty()) {
                return;
            } else {
                // Clear followed by addAll keeps the adapter's reference valid.
                vboxes.clear();

                List<VboxAccountInfo> vboxInfoList = responseObj.respParam.details;

                //获取当前连接的vbox信息
                String currentVboxName = VboxPrefs.getInstance().getLinkVboxName(false);

                vboxes.addAll(vboxInfoList);
                DeviceSkinManager.getInstance().setEntries(vboxes);
                adapter.notifyDataSetChanged();

                VboxAccountInfo currentVbox = null;
                for (VboxAccountInfo vbox : vboxInfoList) {
                    // Entries without an id or a name are skipped, so an empty name cannot match
                    // the stored one.
                    if(StringUtils.isNotEmpty((CharSequence)vbox.vboxId) && StringUtils.isNotEmpty((CharSequence)vbox.vboxName) ){
                        // The match ignores case; a stored "Kitchen" matches an entry named
                        // "KITCHEN".
                        if (vbox.vboxName.equalsIgnoreCase(currentVboxName)) {
                            // 数据库中设置连接过的 Vbox
                            currentVbox = vbox;
                            break;
                        }
                    }
                }

                //如果没有找到，就默认为当前列表中的第一个
                if (currentVbox == null) {
                    // vboxes holds at least one element here, because the empty case returned
                    // above.
                    currentVbox = vboxes.get(0);
                }
                //保存当前被连接的Vbox信息
                VboxPrefs.getInstance().setLinkVboxName(currentVbox.vboxName, false);
                VboxPrefs.getInstance().setNowLinkVboxId(currentVbox.vboxId);
                DeviceSkinManager.getInstance().setEntry(currentVbox);
            }
        }

        @Override
        public void onResult(ResponseWrapper<DetailListData> response) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * 查询选中Vbox的开通业务，据此决定删除前显示哪种确认框
     */
    ResponseCallback<UserOpenBizResult> vboxDetailCallback = new ResponseCallback<UserOpenBizResult>() {
        @Override
        public void onSuccess(ResponseWrapper<UserOpenBizResult> responseObj) {
            // Each of the three callbacks dismisses the loading dialog shown in onMenuItemClick.
            dismissDialog();
            // When userOpenBizs is null, no dialog appears and no delete starts.
            if (responseObj != null && responseObj.respParam != null && responseObj.respParam.userOpenBizs != null) {
                vboxNames.clear();
                for (int i = 0; i < responseObj.respParam.userOpenBizs.size(); i++) {
                    vboxNames.add(responseObj.respParam.userOpenBizs.get(i).bizShowName);
                }
                // With no open businesses a plain confirm dialog is shown; otherwise the
                // two-button dialog lists them, e.g. two business names give a two-line list.
                if (vboxNames == null || vboxNames.isEmpty()) {
                    showDeleteConfirmDialog(selectedPosition);
                } else {
                    setVolume(selectedPosition);
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserOpenBizResult> response) {
            dismissDialog();
            // Shows the server's message only when one came back.
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
        }
    };

    @Override
    public void onListItemClick(View view, int position) {
        // Guards against a position beyond the list, for example after a refresh shrank it.
        if (position < vboxes.size()) {
            returnSelectedVbox(vboxes.get(position));
            finish();
        }
    }

    @Override
    public int onMenuItemClick(View view, int position, int index, int direction) {
        if (position >= 0) {
            // The loading dialog goes up before the request; vboxDetailCallback dismisses it on
            // success, result or error.
            showLoadingDialog(0);
            selectedPosition = position;
            String vboxName = vboxes.get(selectedPosition).vboxName;
            String vboxId = vboxes.get(selectedPosition).vboxId;
            networkManager.requestVboxOpenBizs(vboxName,vboxId, vboxDetailCallback);
        }
        return 1;
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteConfirmDialog(final int position) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
                @Override
                public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                    holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                    holder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                    holder.setText2(R.id.btn_ok, getString(R.string.submit));
                    holder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                    holder.setText2(R.id.tv_content, getString(R.string.comfirm_dele_vbox_tip));
                    holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete starts first and the dialog closes right after; the delete
                            // result arrives later through its own callback.
                            deleteVbox(position);
                            dialog.dismiss();
                        }
                    });
                    holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Two-button confirm used when the vbox has open businesses; only onYes deletes, and onNo does
     * nothing.
     */
    private void setVolume(final int position) {
        TwoButtonDialog mTwoButDialog = new TwoButtonDialog(this);
        mTwoButDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onYes() {
                deleteVbox(position);
            }

            @Override
            public void onNo() {

            }
        });
        // As in showDeleteConfirmDialog, nothing is shown once the activity is finishing.
        if(!isFinishing()) {
            mTwoButDialog.show();
            mTwoButDialog.setContent(getString(R.string.dele_vbox_tip), "",
                    getString(R.string.submit), getString(R.string.cancel), vboxNames);
        }
    }

    private void deleteVbox(final int position) {
        if(position >= 0){
            // The object is captured so the later remove(vboxInfo) targets this vbox by equality,
            // even if row indexes have shifted before the reply arrives.
            final VboxAccountInfo vboxInfo = vboxes.get(position);
            final String vboxName = vboxes.get(position).vboxName;
            String vboxId = vboxes.get(position).vboxId;
            // The user id is set before any of the events below are passed to
            // FlowerCollector.onEvent.
            FlowerCollector.setUserID(ChangeVboxActivity.this, VboxPrefs.getInstance().buildRequestJson(ChangeVboxActivity.this));
            // One map is shared by all outcomes; each callback adds result and resultDescription
            // before sending it under the key connect_vbox.
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("connectMode", "2");
            params.put("vboxId", vboxName);
            params.put("vboxName", vboxes.get(position).nickname);
            networkManager.requestSectionUpdate(new ResponseCallback<TypeTokenHolder>() {
                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> responseObj) {
                    if (responseObj != null && responseObj.isSuccess()) {
                        params.put("result", "1");
                        params.put("resultDescription", "成功");
                        FlowerCollector.onEvent(ChangeVboxActivity.this, "connect_vbox", params);
                        String currentVboxName = VboxPrefs.getInstance().getLinkVboxName(false);
                        // If the deleted vbox is the one currently linked (names compared ignoring
                        // case), navigateAfterDelete chooses what to link next; otherwise the row
                        // is dropped and app.triggerRefresh is called.
                        if (currentVboxName != null && currentVboxName.equalsIgnoreCase(vboxName)) {
                            vboxes.remove(vboxInfo);
                            navigateAfterDelete();
                        } else {
                            vboxes.remove(vboxInfo);
                            app.triggerRefresh();
                        }
                        // This runs even after navigateAfterDelete has started another screen, so
                        // the list stays in step with vboxes.
                        adapter.notifyDataSetChanged();
                    } else {
                        params.put("result", "0");
                        if (responseObj != null && responseObj.respBase != null && responseObj.respBase.message != null) {
                            params.put("resultDescription", responseObj.respBase.message);
                        }
                        FlowerCollector.onEvent(ChangeVboxActivity.this, "connect_vbox", params);
                        ToastUtil.showToast(getString(R.string.delete_failed));
                    }
                }

                @Override
                public void onResult(ResponseWrapper<TypeTokenHolder> respoonse) {
                    // onResult is handled as a failed delete: it shows a toast and records result
                    // 0 with the server message when there is one.
                    ToastUtil.showToast(getString(R.string.delete_failed));
                    params.put("result", "0");
                    if (respoonse != null && respoonse.respBase != null && respoonse.respBase.message != null) {
                        params.put("resultDescription", respoonse.respBase.message);
                    }
                    FlowerCollector.onEvent(ChangeVboxActivity.this, "connect_vbox", params);
                }

                @Override
                public void onError(VolleyError error) {
                    // A transport error records result 0 and shows the network error toast instead
                    // of the delete-failed one.
                    params.put("result", "0");
                    params.put("resultDescription", "网络原因");
                    FlowerCollector.onEvent(ChangeVboxActivity.this, "connect_vbox", params);
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }, vboxName, vboxId);
        }
    }

    /**
     * 删除vbox成功后，处理其他页面的连接
     */
    private void navigateAfterDelete() {
        // vboxes is created with the field, so in practice this branch is the case where the last
        // vbox was just removed.
        if (vboxes == null || vboxes.isEmpty()){
            VBOXMainActivity.isActive = false;
            PhoneAndJDLoginActivity.isCreated = false;
            DeviceSkinManager.getInstance().setEntries(vboxes);
            CloudCommandManager.getInstance().clearCurrentDevice();
            // With no local devices the user goes to YouthLinkNetStart, and this activity
            // finishes. Otherwise FindVboxActivity opens with canback false and autoConnect
            // switched off, and this activity stays open.
            if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
                YouthLinkNetStart.fromUnbind = true;
                Intent intent = new Intent(ChangeVboxActivity.this, YouthLinkNetStart.class);
                intent.putExtra(YouthLinkNetStart.loginExtra, true);
                startActivity(intent);
                finish();
            } else {
                FindVboxActivity.isBinding = true;
                CloudCommandManager.getInstance().autoConnect = false;
                Intent findActivivy = new Intent(ChangeVboxActivity.this, FindVboxActivity.class);
                findActivivy.putExtra("canback", false);
                startActivity(findActivivy);
            }
        } else {
            // The first remaining row becomes the linked vbox; e.g. after deleting the linked
            // entry of three, the one now at index 0 is linked.
            VboxAccountInfo currentActiveVbox = vboxes.get(0);
            activateVbox(vboxes.get(0));
            VboxPrefs.getInstance().setLinkVboxName(currentActiveVbox.vboxName, false);
            adapter.notifyDataSetChanged();
            app.triggerRefresh();
        }
    }

    private void activateVbox(VboxAccountInfo item){
        // The manager's name, id, model and last command are blanked before the new vbox is stored
        // and connectDevice is called with its name, its id and the stored user id.
        CloudCommandManager.getInstance().setVboxName("");
        CloudCommandManager.getInstance().setVboxId("");
        CloudCommandManager.getInstance().setVboxModel("");
        CloudCommandManager.getInstance().setLastCommand("");
        VboxPrefs.getInstance().setLinkVboxName(item.vboxName, false);
        VboxPrefs.getInstance().setNowLinkVboxId(item.vboxId);
        DeviceSkinManager.getInstance().setEntry(item);
        CloudCommandManager.getInstance().connectDevice(item.vboxName, item.vboxId, VboxPrefs.getInstance().getJdUserId(), false);
    }
}
