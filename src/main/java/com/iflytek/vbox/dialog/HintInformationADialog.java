/*
 * Activity telling the user the device link was released; its single button triggers an
 * application refresh and closes. It also holds a VboxApiClient and a response callback for the
 * linked-device list. On a non-empty list, the callback picks the entry whose name matches the
 * stored linked name, or else the first entry, then saves and connects it. On an empty list, it
 * opens network setup when no local devices are available, or the device finder otherwise. Back
 * presses and outside touches are swallowed, as in the other dialog activities.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.FindVboxActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.YouthLinkNetStart;

import java.util.List;

/**
 *
 * 类描述：解除关联提示 @层级 dialog
 */
public class HintInformationADialog extends Activity
        implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    private VboxApiClient requestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_dialog_layout);
        bindViews();
        setupViews();
    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.information_yes_btn);
        titleView = (TextView) findViewById(R.id.information_dialog_title);
        contentView = (TextView) findViewById(R.id.information_dialog_content);
    }

    private void setupViews() {
        requestClient = new VboxApiClient();
        confirmButton.setOnClickListener(this);
        // The title is hidden; the content and button text come from string resources.
        titleView.setVisibility(View.GONE);
        contentView.setText(getString(R.string.release_relationship));
        confirmButton.setText(getString(R.string.OK));
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.information_yes_btn:
                // The refresh is triggered before this screen finishes.
                ChatApplication.instance.triggerRefresh();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideTouch(HintInformationADialog.this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 获取系统推荐的边界枚举窗口的大小
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        // 取得领先的装饰视图
        View decorView = activity.getWindow().getDecorView();
        // 判断点击坐标是否在view中
        if (x < -slop
                || y < -slop
                || x > (decorView.getWidth() + slop)
                || y > (decorView.getHeight() + slop)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        return;
    }

    VboxApiClient.ResponseCallback<DetailListData> responseCallback = new VboxApiClient.ResponseCallback<DetailListData>() {

        @Override
        public void onSuccess(final ResponseWrapper<DetailListData> response) {
            // All handling runs through runOnUiThread, since it starts activities from this one.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A null response, null respParam, or null or empty details all take the else
                    // branch.
                    if (response != null && response.respParam != null && response.respParam.details != null
                            && !response.respParam.details.isEmpty()) {
                        List<VboxAccountInfo> accountInfos = response.respParam.details;
                        String currentLinkedName = VboxPrefs.getInstance().getLinkVboxName(false);
                        // The whole list goes to DeviceSkinManager before a single entry is
                        // chosen.
                        DeviceSkinManager.getInstance().setEntries(accountInfos);
                        VboxAccountInfo connectInfo = null;
                        for (VboxAccountInfo accountInfo : accountInfos) {
                            // Entries with empty names are skipped, and case is ignored; the first
                            // match wins, so a stored "Kitchen" matches "kitchen".
                            if (!StringUtils.isEmpty(accountInfo.vboxName) && accountInfo.vboxName.equalsIgnoreCase(currentLinkedName)) {
                                connectInfo = accountInfo;
                                break;
                            }
                        }
                        if (connectInfo != null) {
                            saveBoundInfo(connectInfo);
                        } else {
                            // With no name match, the first entry of the list is used.
                            saveBoundInfo(accountInfos.get(0));
                        }
                    } else {

                        // With no local devices, network setup opens with the login extra.
                        // Otherwise autoConnect is turned off and the device finder opens with
                        // canback false.
                        if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
                            Intent intent2 = new Intent(HintInformationADialog.this, YouthLinkNetStart.class);
                            intent2.putExtra(YouthLinkNetStart.loginExtra, true);
                            HintInformationADialog.this.startActivity(intent2);
                        } else {
                            CloudCommandManager.getInstance().autoConnect = false;
                            Intent intent = new Intent(HintInformationADialog.this, FindVboxActivity.class);
                            // 不允许进行界面回退
                            intent.putExtra("canback", false);
                            HintInformationADialog.this.startActivity(intent);
                        }
                    }

                }
            });

        }

        @Override
        public void onResult(ResponseWrapper<DetailListData> response) {
            // Shows a query-failure toast and opens network setup with canback false.
            ToastUtil.showToast("查询关联音箱失败");
            Intent intent = new Intent(HintInformationADialog.this, YouthLinkNetStart.class);
            intent.putExtra("canback", false);
            HintInformationADialog.this.startActivity(intent);
        }

        @Override
        public void onError(VolleyError error) {
            // Network errors only show a toast and leave the current screen as it is.
            ToastUtil.showToast("网络原因失败");
        }
    };

    /**
     * Clears the stored version, name, id, model and last command before writing the new linked
     * name and id, so nothing from the previous device remains. It then connects using the stored
     * JdUserId.
     */
    private void saveBoundInfo(VboxAccountInfo accountInfo) {
        // 关联完成, 记录下当前关联完成的设备信息
        VboxPrefs.getInstance().setVboxVersion("");
        CloudCommandManager.getInstance().setVboxName("");
        CloudCommandManager.getInstance().setVboxId("");
        CloudCommandManager.getInstance().setVboxModel("");
        CloudCommandManager.getInstance().setLastCommand("");
        VboxPrefs.getInstance().setLinkVboxName(accountInfo.vboxName, false);
        VboxPrefs.getInstance().setNowLinkVboxId(accountInfo.vboxId);
        DeviceSkinManager.getInstance().setEntry(accountInfo);
        // 连接设备.
        CloudCommandManager.getInstance().connectDevice(accountInfo.vboxName, accountInfo.vboxId, VboxPrefs.getInstance()
                .getJdUserId(), false);
    }
}
