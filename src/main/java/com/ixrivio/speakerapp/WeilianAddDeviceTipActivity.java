/*
 * Shows a tip screen for adding one kind of third-party device, chosen by the "add_type" intent
 * extra, and sends the user on to that kind's companion app once an account link exists. For two
 * kinds the screen asks the speaker's cloud connection through CloudCommandManager and reacts in
 * cloudCallback. For the others it asks the account server for existing bindings through
 * requestHelper and responseListener. When no binding is found it starts a login dialog or a web
 * authorization screen. The returned token is then submitted in onActivityResult, and bindListener
 * opens the app on success. The fields deviceType, accType and pendingVboxAction carry state
 * between these steps, so setupByAddType must run before any click.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.JdBindDialog;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.MiBandProduct;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;

import java.util.List;
import java.util.UUID;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 添加微联设备提示 activity
 */
public class WeilianAddDeviceTipActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private LinearLayout otherVboxLayout;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout tipLayout;
    /**
     * Read once from the intent in setupByAddType. Selects the branch in onClick, so a null or
     * unknown value takes the final else path.
     */
    private String addType;
    /**
     * Set only when a cloud request has really been sent. The cloud callbacks act only while it is
     * true, so notices this screen did not ask for are ignored.
     */
    private boolean pendingVboxAction = false;
    /**
     * Account type code that responseListener and bindListener compare against. It stays "" until
     * setupByAddType sets it, and it stays "" for the two cloud-backed kinds, which never use
     * those listeners.
     */
    private String deviceType = "";
    private VboxApiClient requestHelper;
    private WJLoginHelper loginHelper;
    /**
     * Tells onActivityResult where a token from the shared request code 37 goes. 0 is band
     * authorization; 1, 2 and 3 are set by the three OAuth launchers; -1 means none was started.
     */
    private int accType = -1;

    /**
     * Handles the account-info query sent from onClick. The user counts as bound when any returned
     * profile's openType equals deviceType.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> responseListener = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            boolean isBinding = false;
            if (response != null && response.respParam != null) {
                // Example: deviceType "6" with profiles whose openType is "4" and "6" stops at the
                // second profile with isBinding true. An empty list leaves it false and leads to
                // the login path.
                for (UserInfo uInfo : response.respParam.userProfiles) {
                    if (deviceType.equals(uInfo.openType)) {
                        isBinding = true;
                        break;
                    }
                }
            }
            // Bound: open the matching companion app. The equals and equalsIgnoreCase checks give
            // the same result on these digit strings.
            if (isBinding) {
                if ("4".equalsIgnoreCase(deviceType)) { // 京东
                    launchJdSmartApp();
                } else if ("6".equalsIgnoreCase(deviceType)) { // 米家
                    launchMiHomeApp();
                } else if ("9".equals(deviceType)) { // bosch
                    launchBoschApp();
                } else if ("11".equals(deviceType)) {
                    launchBroadLinkApp();
                }
            } else {
                // Not bound: start that kind's own login. "4" uses an in-app account dialog, and
                // the other three open a web authorization screen that returns on request code 37.
                if ("4".equalsIgnoreCase(deviceType)) { // 京东
                    showAccountLoginDialog();
                } else if ("6".equalsIgnoreCase(deviceType)) { // 米家
                    startZhimiOauth();
                } else if ("9".equalsIgnoreCase(deviceType)) { // bosch
                    startBoschOauth();
                } else if ("11".equalsIgnoreCase(deviceType)) {
                    startBroadLinkOauth();
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            if (null != response && null != response.respBase && null != response.respBase.message) {
                String msg = response.respBase.message;
                ToastUtil.showToast(msg);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Handles the bind request sent after login or authorization. It opens the companion app only
     * when the server returns a userProfile, and otherwise it just closes the loading dialog.
     */
    VboxApiClient.ResponseCallback<UserInfoResponse> bindListener = new VboxApiClient.ResponseCallback<UserInfoResponse>() {

        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            if (response != null && response.respParam != null && response.respParam.userProfile != null) {
                if ("4".equalsIgnoreCase(deviceType)) { // 京东
                    launchJdSmartApp();
                } else if ("6".equalsIgnoreCase(deviceType)) { // 米家
                    launchMiHomeApp();
                } else if ("9".equalsIgnoreCase(deviceType)) { // bosch
                    launchBoschApp();
                } else if ("11".equalsIgnoreCase(deviceType)) {
                    launchBroadLinkApp();
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            dismissDialog();
            if (null != response && null != response.respBase && null != response.respBase.message) {
                String msg = response.respBase.message;
                ToastUtil.showToast(msg);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    private CommandListener cloudCallback = new NoOpCommandListener() {
        @Override
        public void onErrorWithData(int error, String description, Object data) {
            super.onErrorWithData(error, description, data);
            dismissDialog();
            ToastUtil.showToast(description);
            if (error == 0) {
                launchMiBandApp();
            }
        }

        @Override
        public void onNotice(int error, String description) {
            super.onNotice(error, description);
            // The flag is cleared before acting, so a repeated notice does not launch an app or a
            // login screen a second time.
            if (pendingVboxAction) {
                dismissDialog();
                pendingVboxAction = false;
                if (error == 0) {
                    launchMideaApp();
                } else {
                    // Any non-zero code sends the user to a login screen with request code 0. Its
                    // return is checked in onActivityResult, where result code 2309 opens the
                    // appliance app.
                    Intent intent = new Intent(WeilianAddDeviceTipActivity.this, WeilianAndMeijuLoginActivity.class);
                    intent.putExtra("login_type", "meiju");
                    startActivityForResult(intent, 0);
                }
            }
        }

        @Override
        public void onBandsReceived(List<MiBandProduct> bands) {
            super.onBandsReceived(bands);
            if (pendingVboxAction) {
                dismissDialog();
                pendingVboxAction = false;
                // A non-empty band list means an account is already linked. An empty or null list
                // starts authorization in the web login screen instead.
                if (bands != null && bands.size() > 0) {
                    launchMiBandApp();
                } else {
                    // Marks the pending result as band authorization, so the returned token goes
                    // to authorizeMiBand rather than to the account server.
                    accType = 0;
                    Intent intent = new Intent(WeilianAddDeviceTipActivity.this, ThridLoginActivity.class);
                    String url = "https://account.xiaomi.com/oauth2/authorize?client_id=YOUR_XIAOMI_CLIENT_ID&response_type=code&redirect_uri=http://auth.speakerapp.example/";
                    intent.putExtra("html_url", url);
                    intent.putExtra("html_canback", false);
                    intent.putExtra("acc_type", accType);
                    startActivityForResult(intent, 37);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_tip_layout);
        // Views must be found before setupByAddType writes the title and tip text into them.
        initViews();
        setupByAddType();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        otherVboxLayout = (LinearLayout) findViewById(R.id.add_other_vbox_layout);
        titleView = (TextView) findViewById(R.id.base_title);
        contentView = (TextView) findViewById(R.id.add_device_content);
        tipLayout = (LinearLayout) findViewById(R.id.add_device_tip);
        backButton.setOnClickListener(this);
        otherVboxLayout.setOnClickListener(this);
    }

    private void setupByAddType() {
        // Clears the first-add preference as soon as the screen opens, whether or not a device is
        // later added.
        VboxPrefs.getInstance().setFirstAddWeilian(false);

        titleView.setText(getResources().getString(R.string.add_device_step));

        // Requires the launching intent to carry an extras bundle. A missing "add_type" key leaves
        // addType null, and that falls to the final else, which behaves as deviceType "4".
        addType = getIntent().getExtras().getString("add_type");
        if ("add_type_midea".equals(addType)) {
            contentView.setText(getResources().getString(R.string.add_midea_tip));
            // The cloud-backed kinds register cloudCallback here and get no requestHelper. Only
            // the account-server kinds create one, so only their branches may call it.
            CloudCommandManager.getInstance().addListener(cloudCallback);
        } else if ("add_type_miband".equals(addType)) {
            contentView.setText(getResources().getString(R.string.add_miband_tip));
            CloudCommandManager.getInstance().addListener(cloudCallback);
        } else if ("add_type_mihome".equals(addType)) {
            contentView.setText(getResources().getString(R.string.add_mihome_tip));
            deviceType = "6";
            requestHelper = new VboxApiClient();
        } else if ("add_type_bosch".equals(addType)) {
            tipLayout.setVisibility(View.VISIBLE);
            contentView.setText(getResources().getString(R.string.add_bosch_tip));
            deviceType = "9";
            requestHelper = new VboxApiClient();
        } else if ("add_type_broad_link".equals(addType)) {
            contentView.setText(getString(R.string.add_broad_link_tip));
            deviceType = "11";
            requestHelper = new VboxApiClient();
        } else {
            deviceType = "4";
            requestHelper = new VboxApiClient();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.add_other_vbox_layout:
                // One loading dialog covers every branch. It is closed either by a later callback
                // or at once when the speaker is offline.
                showLoadingDialog(0);
                if ("add_type_midea".equals(addType)) {
                    if (CloudCommandManager.getInstance().isConnected()) {
                        // The flag is set only on the connected path. An offline speaker gets a
                        // toast, and no callback is armed for it.
                        pendingVboxAction = true;
                        CloudCommandManager.getInstance().requestMideaLogin();
                    } else {
                        dismissDialog();
                        ToastUtil.showToast(R.string.vbox_offline_forbiden);
                    }
                } else if ("add_type_mihome".equals(addType)) {
                    // deviceType is set again just before each query, so the value
                    // responseListener compares against always matches the current add type.
                    deviceType = "6";
                    requestHelper.requestAccountInfo(responseListener);
                } else if ("add_type_bosch".equals(addType)) {
                    deviceType = "9";
                    requestHelper.requestAccountInfo(responseListener);
                } else if ("add_type_broad_link".equals(addType)) {
                    deviceType = "11";
                    requestHelper.requestAccountInfo(responseListener);
                } else if ("add_type_miband".equals(addType)) {
                    if (CloudCommandManager.getInstance().isConnected()) {
                        pendingVboxAction = true;
                        CloudCommandManager.getInstance().requestMiBandList();
                    } else {
                        dismissDialog();
                        ToastUtil.showToast(R.string.vbox_offline_forbiden);
                    }
                } else {
                    deviceType = "4";
                    requestHelper.requestAccountInfo(responseListener);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending flag and unregisters the listener added in setupByAddType, so later
        // cloud callbacks no longer reach this finished screen.
        pendingVboxAction = false;
        CloudCommandManager.getInstance().removeListener(cloudCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked for any request code. Result 2309 opens the appliance app even when the
        // authorization branch below does not run.
        if (resultCode == 2309) {
            launchMideaApp();
        }
        // All four authorization flows share request code 37, and accType decides which one
        // returned. A cancelled or failed flow with another result code submits nothing.
        if (resultCode == RESULT_OK && requestCode == 37) {
            // 提交授权 token
            showLoadingDialog(0);
            // The authorization screen is expected to return its token under the "acc_token"
            // extra.
            String acctoken = data.getExtras().getString("acc_token");
            // Example: Bosch authorization sets accType 2, so the token is bound as type "9" with
            // "1" as the second argument. Type "6" uses the longer overload with empty trailing
            // fields.
            if (accType == 0) {
                CloudCommandManager.getInstance().authorizeMiBand(acctoken);
            } else if (accType == 1) {
                requestHelper.requestAccountBind("6", "", acctoken, "", "", "", "", bindListener);
            } else if (accType == 2) {
                requestHelper.requestAccountBind("9", "1", acctoken, bindListener);
            } else if (accType == 3) {
                requestHelper.requestAccountBind("11", "1", acctoken, bindListener);
            }
        }
    }

    private void launchMideaApp() {
        // Each launcher checks the installed package list first. getLaunchIntentForPackage is used
        // only after the package is found.
        if (isAppInstalled("com.midea.ai.appliances")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.midea.ai.appliances"));
        } else {
            // Unlike the other launchers, this one also closes the tip screen when the app is
            // missing.
            finish();
            ToastUtil.showToast(R.string.uninstall_midea_app);
        }
    }

    private void launchMiBandApp() {
        if (isAppInstalled("com.xiaomi.hm.health")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health"));
        } else {
            ToastUtil.showToast(R.string.uninstall_miband_app);
        }
    }

    private void launchJdSmartApp() {
        if (isAppInstalled("com.jd.smart")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.jd.smart"));
        } else {
            // When the app is missing, this is the only launcher that opens a download page in the
            // browser through ACTION_VIEW instead of showing a toast.
            Uri uri = Uri.parse("http://smartcloud.jd.com/app/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void launchMiHomeApp() {
        if (isAppInstalled("com.xiaomi.smarthome")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.xiaomi.smarthome"));
        } else {
            ToastUtil.showToast(getString(R.string.uninstall_mihome_tip));
        }
    }

    private void launchBoschApp() {
        if (isAppInstalled("com.broadlink.remotecontrol")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.broadlink.remotecontrol"));
        } else {
            ToastUtil.showToast(getString(R.string.uninstall_bosch_tip));
        }

    }

    private void launchBroadLinkApp() {
        if (isAppInstalled("cn.com.broadlink.econtrol.plus")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("cn.com.broadlink.econtrol.plus"));
        } else {
            ToastUtil.showToast(getResources().getString(R.string.uninstall_broad_link_tip));
        }
    }

    /**
     * Returns true when an installed package name matches, ignoring case. Otherwise it returns
     * false after scanning the whole list.
     */
    private boolean isAppInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        // Flag 0 asks for basic package info only. Every package name is logged on the way, so the
        // cost grows with the number of installed apps.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            LogUtil.debug("AddDeviceTip", info.packageName);
            if (packagename.equalsIgnoreCase(info.packageName)) {
                return true;
            }
        }

        return false;
    }

    private void showAccountLoginDialog() {
        // The login helper is created once per screen and reused when the dialog is shown again.
        // It is pointed at the product environment.
        if (loginHelper == null) {
            ChatApplication.getInstance();
            loginHelper = new WJLoginHelper(this, ChatApplication.getClientInfo());
            loginHelper.setDevelop(WJLoginHelper.DEVELOP_TYPE.PRODUCT);
        }
        JdBindDialog jdDlg = new JdBindDialog(this, loginHelper);
        // onBound opens the companion app directly. onVerified receives the entered account and
        // password and asks for confirmation before binding with them.
        jdDlg.setCallback(new JdBindDialog.BindCallback() {
            @Override
            public void onBound() {
                launchJdSmartApp();
            }

            @Override
            public void onVerified(final String account, final String password) {
                dismissDialog();
                showBindConfirmDialog(getString(R.string.remove_ago_bind_account), account, password);
            }
        });
        jdDlg.show();
        jdDlg.setCanceledOnTouchOutside(true);
        // Clearing these two flags lets the dialog's input fields take focus and receive the soft
        // keyboard.
        jdDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        jdDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard so it shows together with the SOFT_INPUT_STATE_VISIBLE mode set on
        // the dialog window.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void startZhimiOauth() {
        // The accType is set before launching, because onActivityResult reads it to route the
        // returned token.
        accType = 1;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        // A fresh random UUID goes in the state parameter on every launch. This flow asks for a
        // token response, while the other two web flows ask for a code.
        String url = "https://voice.zhimi.com/dingdong/v1/bind?client_id=YOUR_ZHIMI_CLIENT_ID" +
                "&response_type=token" +
                "&state=" + UUID.randomUUID() +
                "&redirect_uri=http://auth.speakerapp.example/" +
                "&scope=1";
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        // The web login screen gets the URL, back navigation disabled and the account type, and
        // its result comes back on request code 37.
        startActivityForResult(intent, 37);
    }

    private void startBoschOauth() {
        accType = 2;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        String url = "https://api.home-connect.cn/security/oauth/authorize?client_id=YOUR_HOME_CONNECT_CLIENT_ID" +
                "&response_type=code" +
                "&redirect_uri=http://auth.speakerapp.example/?bosch_v1.0";
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        startActivityForResult(intent, 37);
    }

    private void startBroadLinkOauth() {
        accType = 3;
        Intent intent = new Intent(this, ThridLoginActivity.class);
        String url = "https://YOUR_LICENSE_IDoauth.ibroadlink.com/login.html?" +
                "redirect_uri=http%3a%2f%2fauth.speakerapp.example%2f%3fbroadlink_v1.0%3d&client_id=YOUR_BROADLINK_CLIENT_ID&state=11&response_type=code";
        intent.putExtra("html_url", url);
        intent.putExtra("html_canback", false);
        intent.putExtra("acc_type", accType);
        startActivityForResult(intent, 37);
    }

    /**
     * Asks before binding the account entered in the JD dialog. Choosing no does nothing beyond
     * closing the dialog.
     */
    private void showBindConfirmDialog(String title, final String account, final String password) {
        TipDialog dlg = new TipDialog(this);
        dlg.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {
                // The loading dialog opened here is closed by bindListener in every outcome,
                // success, server message or network error.
                showLoadingDialog(0);
                requestHelper.requestAccountBind("4", account, password, "", "", "", "", bindListener);
            }

            @Override
            public void onNo() {

            }
        });
        dlg.show();
        // Content and button labels are set after show(). The title passed in is a prompt about an
        // earlier bound account.
        dlg.setContent(title, getString(R.string.confirm_bind), getString(R.string.cancel));
        dlg.setButtonColors();
        dlg.setCanceledOnTouchOutside(true);
    }
}
