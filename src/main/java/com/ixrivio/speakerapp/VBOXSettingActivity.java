/*
 * Builds the settings screen for the linked speaker: it wires one click listener to the rows,
 * fills the device nickname, message switch and upgrade label from network calls, and launches the
 * other screens. The message switch state is held in three places that must move together: the
 * notiEnabled field, the toggle view and the message type stored in VboxPrefs, and both
 * toggleCallback and vboxInfoCallback update all three at once. A factory reset goes through a
 * bottom popup that checks network and device state before clearing device data and calling the
 * server. resetCallback logs each outcome through the shared eventParams map. Upgrade status is
 * shown from cached flags at start and then refreshed by updateListener after each check.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.android.util.UpgradeManager.UpgradeCallback;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.SimpleUpgradeCallback;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.message.OpenStatus;

import java.util.HashMap;

import org.droidparts.util.AppUtils;

/**
 * 我的更多
 */
public class VBOXSettingActivity extends BaseActivity {

    private ImageView backButton;

    private TextView titleText;

    private TextView titleOperaText;

    private RelativeLayout vboxManagerLayout;

    private RelativeLayout userManagerLayout;

    private RelativeLayout setLayout;

    private RelativeLayout showJdLayout;

    private RelativeLayout updateLayout;

    private RelativeLayout aboutVboxLayout;

    private RelativeLayout aboutUsLayout;

    private RelativeLayout feedbackLayout;

    private TextView nicknameText;

    private TextView currentUpdateText;

    private RelativeLayout aboutUsHelpLayout;

    private RelativeLayout aboutUsFeedbackLayout;

    private DeletePopWindow resetDialog;

    private RelativeLayout reductionLayout;

    private TextView versionText;

    private ToggleButton notiSwitch;

    private boolean enabledFlag = true;

    /**
     * Created once in initViews and reused by the message switch requests; the reset handler and
     * onResume make their own clients.
     */
    private VboxApiClient httpClient;

    /**
     * Holds the opposite of what the switch shows: false while the switch is on and the stored
     * message type is true, true while it is off. The click handler reads it to choose between
     * asking for confirmation first and sending the request at once.
     */
    private boolean notiEnabled = true;

    /**
     * Shared by both switch requests and not told which value was sent, so on success it flips the
     * current state, changing notiEnabled, the toggle view and the stored message type together. A
     * response not marked success leaves all three as they were.
     */
    private ResponseCallback<TypeTokenHolder> toggleCallback = new ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            // Every path closes the loading dialog that the click handler opened before sending
            // the request.
            dismissDialog();
            if (response != null && response.isSuccess()) {
                if (notiEnabled) {
                    notiEnabled = false;
                    notiSwitch.setToggleOn();
                    VboxPrefs.getInstance().setMessageType(true);
                } else {
                    notiEnabled = true;
                    notiSwitch.setToggleOff();
                    VboxPrefs.getInstance().setMessageType(false);
                }

            }
        };

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            ToastUtil.showToast(response.respBase.message);
        };

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }
    };

    /**
     * Applies the server's open status once at start: open means switch on, notiEnabled false and
     * stored type true, otherwise the reverse. With no response body, or on result or error, the
     * state read from VboxPrefs in initViews stays shown.
     */
    private ResponseCallback<OpenStatus> vboxInfoCallback = new ResponseCallback<OpenStatus>() {
        @Override
        public void onSuccess(ResponseWrapper<OpenStatus> response) {
            if (response != null && response.respParam != null) {
                if (response.respParam.isOpen()) {
                    notiEnabled = false;
                    notiSwitch.setToggleOn();
                    VboxPrefs.getInstance().setMessageType(true);
                } else {
                    notiEnabled = true;
                    notiSwitch.setToggleOff();
                    VboxPrefs.getInstance().setMessageType(false);
                }

            }
        }

        @Override
        public void onResult(ResponseWrapper<OpenStatus> response) {
        };

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * Replaces the nickname label only with a non-empty name; failures and empty names leave the
     * current text.
     */
    private ResponseCallback<NickNameInfo> nicknameCallback = new ResponseCallback<NickNameInfo>() {
        @Override
        public void onSuccess(ResponseWrapper<NickNameInfo> response) {
            if (response != null && response.respParam != null && StringUtils.isNotEmpty(response.respParam.nickName)) {
                nicknameText.setText(response.respParam.nickName);
            }
        }

        @Override
        public void onResult(ResponseWrapper<NickNameInfo> response) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * Single dispatcher for the back button, the rows and the message switch, keyed by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            case R.id.base_back:
                finish();
                break;
            case R.id.more_user_manager:
                // 用户管理
                Intent userIntent = new Intent(VBOXSettingActivity.this, UserManagerActivity.class);
                startActivity(userIntent);
                break;
            case R.id.more_vbox_manager_LL:
                // VBOX管理
                Intent intent = new Intent(VBOXSettingActivity.this, VBOXManagerActivity.class);
                startActivity(intent);
                break;
            // When notiEnabled is false the switch is on, so turning it off first asks for
            // confirmation in a two-button dialog and sends "2" only on OK; turning it on sends
            // "1" at once. Both paths open the loading dialog that toggleCallback closes.
            case R.id.message_noti_switch:
                if (!notiEnabled) {
                    CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout)
                            .setListener(new DialogListener() {

                                @Override
                                public void bind(ViewHolder c, final BaseCustomDialog dialog) {
                                    c.setText2(R.id.btn_cancel, getString(R.string.cancel));
                                    c.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                                    c.setText2(R.id.btn_ok, getString(R.string.submit));
                                    c.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                                    c.setText2(R.id.tv_content, getString(R.string.close_noti_tip));

                                    c.setOnClick(R.id.btn_ok, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The confirm dialog is dismissed right after the
                                            // request is sent, without waiting for the reply; the
                                            // loading dialog covers the wait instead.
                                            showLoadingDialog(0);
                                            httpClient.requestMessageType("2", toggleCallback);
                                            dialog.dismiss();
                                        }
                                    });

                                    c.setOnClick(R.id.btn_cancel, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Cancel only closes the dialog; no request is sent
                                            // and the switch state is unchanged.
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }).show(getSupportFragmentManager());
                } else {
                    showLoadingDialog(0);
                    httpClient.requestMessageType("1", toggleCallback);
                }
                break;
            case R.id.more_update:
                // 版本更新
                Intent intent2 = new Intent(VBOXSettingActivity.this, VersionUpdateActivity.class);
                // 41 is the request code onActivityResult matches to re-run the upgrade check when
                // the version screen returns.
                startActivityForResult(intent2, 41);
                break;
            case R.id.more_show_JD_LL:
                // 京东细节页
                String pin = "";
                // pin comes from the first cached recent device and stays empty when the cache is
                // null or empty; the cast expects entries to be UserProfile.
                if ((RecentDeviceCache.getInstance().getDevices() != null)
                        && (!RecentDeviceCache.getInstance().getDevices().isEmpty())) {
                    pin = ((UserProfile) RecentDeviceCache.getInstance().getDevices().get(0)).getPin();
                }
                String userid = VboxPrefs.getInstance().getJdUserId();
                Intent jdIntent = new Intent(VBOXSettingActivity.this, BackPasswordActivity.class);
                // Values are appended as they are, without encoding: with pin abc and userid 42
                // the page opens at the furnishing URL followed by ?jduser=abc&userid=42.
                jdIntent.putExtra("html_url",
                        VboxPrefs.getInstance().getFurnishingUrl() + "?jduser=" + pin + "&userid=" + userid);
                startActivity(jdIntent);
                break;

            case R.id.more_set:
                // 设置
                Intent intent3 = new Intent(VBOXSettingActivity.this, SetActivity.class);
                startActivity(intent3);
                break;
            case R.id.more_about_vbox:
                // 关于VBOX
                Intent aboutDingdongIntent = new Intent(VBOXSettingActivity.this, AboutDINGDONGActivity.class);
                startActivity(aboutDingdongIntent);
                break;
            case R.id.more_about_us:
                // 关于我们
                Intent aboutUsIntent = new Intent(VBOXSettingActivity.this, DINGDONGTeamActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.about_us_help:
                // 帮助
                Intent vboxIntent = new Intent(VBOXSettingActivity.this, VBOXHelpActivity.class);
                startActivity(vboxIntent);
                break;
            case R.id.about_us_feedback:
                // 反馈
                Intent feedbackIntent = new Intent(VBOXSettingActivity.this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.set_reduction:
                // 清除数据
                showResetDialog();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Shared analytics parameters: vboxId is added once in initViews, and each reset outcome
     * overwrites result and resultDescription before sending clear_VboxSetting, so the map keeps
     * the last outcome's values.
     */
    private HashMap<String, String> eventParams = new HashMap<String, String>();

    /**
     * Reports the reset request's outcome: success sends result 1, while the server-result and
     * network-error paths send 0.
     */
    private ResponseCallback<TypeTokenHolder> resetCallback = new ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            eventParams.put("result", "1");
            eventParams.put("resultDescription", "成功");
            FlowerCollector.onEvent(VBOXSettingActivity.this, "clear_VboxSetting", eventParams);
            // Only success closes the popup and replaces this screen with the main screen; on
            // failure the popup stays open so the user can try again.
            resetDialog.dismiss();
            startActivity(new Intent(VBOXSettingActivity.this, VBOXMainActivity.class));
            finish();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            eventParams.put("result", "0");
            // resultDescription is rewritten only when the server sent a message; otherwise the
            // event goes out with whatever description the map held before.
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
                eventParams.put("resultDescription", response.respBase.message);
            }
            FlowerCollector.onEvent(VBOXSettingActivity.this, "clear_VboxSetting", eventParams);
        }

        @Override
        public void onError(VolleyError error) {
            eventParams.put("result", "0");
            eventParams.put("resultDescription", "网络原因");
            FlowerCollector.onEvent(VBOXSettingActivity.this, "clear_VboxSetting", eventParams);
            ToastUtil.showToast(getString(R.string.net_error));
        }
    };

    /**
     * vbox更新管理
     */
    UpgradeCallback updateListener = new SimpleUpgradeCallback() {

        // Both hooks call the base class first and then set the label, so the fresh check replaces
        // the cached status shown in initViews.
        @Override
        public void onUpgradeFound() {
            super.onUpgradeFound();
            showUpdateStatus(true);
        }

        @Override
        public void onNoUpgrade() {
            super.onNoUpgrade();
            showUpdateStatus(false);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // initViews does all setup, including the network requests and the upgrade check.
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        titleText = (TextView) findViewById(R.id.base_title);
        titleOperaText = (TextView) findViewById(R.id.base_title_opera);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        titleText.setText(getString(R.string.my_set));

        vboxManagerLayout = (RelativeLayout) findViewById(R.id.more_vbox_manager_LL);
        vboxManagerLayout.setOnClickListener(clickListener);

        userManagerLayout = (RelativeLayout) findViewById(R.id.more_user_manager);
        userManagerLayout.setOnClickListener(clickListener);

        setLayout = (RelativeLayout) findViewById(R.id.more_set);
        setLayout.setOnClickListener(clickListener);

        showJdLayout = (RelativeLayout) findViewById(R.id.more_show_JD_LL);
        showJdLayout.setOnClickListener(clickListener);

        updateLayout = (RelativeLayout) findViewById(R.id.more_update);
        updateLayout.setOnClickListener(clickListener);
        currentUpdateText = (TextView) findViewById(R.id.more_curr_vbox_update);

        aboutVboxLayout = (RelativeLayout) findViewById(R.id.more_about_vbox);
        aboutVboxLayout.setOnClickListener(clickListener);

        aboutUsLayout = (RelativeLayout) findViewById(R.id.more_about_us);
        aboutUsLayout.setOnClickListener(clickListener);

        feedbackLayout = (RelativeLayout) findViewById(R.id.more_feedback);
        feedbackLayout.setOnClickListener(clickListener);
        
        nicknameText = (TextView) findViewById(R.id.more_curr_vbox_nickname);

        aboutUsHelpLayout = (RelativeLayout) findViewById(R.id.about_us_help);
        aboutUsFeedbackLayout = (RelativeLayout) findViewById(R.id.about_us_feedback);
        aboutUsHelpLayout.setOnClickListener(clickListener);
        aboutUsFeedbackLayout.setOnClickListener(clickListener);

        reductionLayout = (RelativeLayout) findViewById(R.id.set_reduction);

        versionText = (TextView) findViewById(R.id.about_vbox_phone_version);
        // Shows the app's own version name after the version string and a full-width colon; a
        // version name of 2.1 is shown as that string, the colon and 2.1.
        versionText.setText(getString(R.string.version) + "：" + AppUtils.getVersionName(this, false));

        reductionLayout.setOnClickListener(clickListener);

        notiSwitch = (ToggleButton) findViewById(R.id.message_noti_switch);
        notiSwitch.setOnClickListener(clickListener);
        // The switch starts from the stored message type without waiting for the server;
        // vboxInfoCallback may change it once the open status arrives.
        if (VboxPrefs.getInstance().getMessageType()) {
            notiSwitch.setToggleOn(false);
            notiEnabled = false;
        } else {
            notiSwitch.setToggleOff(false);
            notiEnabled = true;
        }
        
        // Set before any reset can run, so every clear_VboxSetting event carries the linked device
        // name.
        eventParams.put("vboxId", VboxPrefs.getInstance().getLinkVboxName(false));

        // 请求vbox昵称
        httpClient = new VboxApiClient();
        // The nickname and open-status requests run independently, and each result is applied by
        // its own callback.
        httpClient.requestNickNameInfo(nicknameCallback);
        httpClient.requestOpenStatus(vboxInfoCallback);
        // The analytics user id is the request JSON built by VboxPrefs.
        FlowerCollector.setUserID(this, VboxPrefs.getInstance().buildRequestJson(this));
        // 显示升级状态
        showUpdateStatus(UpgradeManager.getInstance().hasUpgrade || UpgradeManager.getInstance().hasFeatures);
        // The cached flags are shown first (an update is marked if either hasUpgrade or
        // hasFeatures is set), then checkUpgrade reports the fresh answer through updateListener.
        UpgradeManager.getInstance().checkUpgrade(updateListener);
    }

    /**
     * 显示升级状态
     * 
     * @param isUpdate
     */
    private void showUpdateStatus(boolean isUpdate) {
        // true gives the update-available text with the tip color, false gives the no-update text
        // with its own color.
        if (isUpdate) {
            // 有更新
            currentUpdateText.setText(R.string.more_vbox_update_yes);
            currentUpdateText.setTextColor(getResources().getColor(R.color.more_vbox_update_tip_color));
        } else {
            currentUpdateText.setText(R.string.more_vbox_update_no);
            currentUpdateText.setTextColor(getResources().getColor(R.color.more_vbox_no_update_color));
        }
    }

    /**
     * 显示恢复出厂设置
     */
    private void showResetDialog() {
        // A new popup is built on each call and stored in resetDialog so resetCallback can dismiss
        // it on success.
        resetDialog = new DeletePopWindow(VBOXSettingActivity.this,getString( R.string.reset), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, and each one stops with a toast: no phone network, device
                // in playing mode, device working, device in standby, or device not connected to
                // the cloud. The reset runs only when every check passes.
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                    return;
                }

                if (CloudCommandManager.getInstance().isConnected()) {
                    if (CloudCommandManager.getInstance().isPlayingMode) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                        return;
                    }

                    if (CloudCommandManager.getInstance().isWorkingState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                        return;
                    }
                    
                    if (CloudCommandManager.getInstance().isStandbyState()) {
                        ToastUtil.showToast(getString(R.string.vbox_is_call));
                        return;
                    }

                    // Device data is cleared through the cloud connection before the server
                    // request is sent; nothing in resetCallback undoes it if that request then
                    // fails.
                    CloudCommandManager.getInstance().clearDeviceData();
                    // This local client hides the httpClient field and is used only for the reset
                    // request.
                    VboxApiClient httpClient = new VboxApiClient();
                    httpClient.requestEmptyAction(resetCallback);
                } else {
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                    return;
                }
            }
        });
        // The popup is anchored to the root view setting_main, at the bottom and centred
        // horizontally.
        resetDialog.showAtLocation((View) findViewById(R.id.setting_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 41 is handled, and the result code and data are ignored, so the check
        // re-runs however the version screen was closed.
        switch (requestCode) {
        case 41:
            // 重新检查升级
            UpgradeManager.getInstance().checkUpgrade(updateListener);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with FlowerCollector.onPause in onPause, so the collector sees every time the
        // screen enters and leaves the foreground.
        FlowerCollector.onResume(this);
        // This also runs right after onCreate and on every return to the screen, so the nickname
        // label picks up changes made on other screens; a fresh client is used each time.
        new VboxApiClient().requestNickNameInfo(nicknameCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
