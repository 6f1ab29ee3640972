/*
 * Runs the screen where the user types the verification code sent to the phone number from the
 * launching intent. A countdown blocks resending, and a resend restarts it. The next button either
 * binds the phone at once (type "31") or verifies the code and opens PhonePasswordActivity with
 * the phone, code and type. A single Handler drives countdownTask; initData starts it and
 * sendVcodeCallback restarts it. The screen registers with AccountManager while it lives and
 * closes whenever a device change is reported.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;

public class PhoneVcodeActivity extends BaseActivity implements View.OnClickListener, AccountManager.DeviceListener {
    private EditText vcodeInput;
    private TextView resendText;
    private TextView nextButton;
    private ImageView backButton;
    private TextView phoneText;
    private TextView titleText;

    private Handler handler;
    private String phone;
    private VboxApiClient httpApi;
    private String vcodeType;
    /**
     * Seconds left before resend is allowed. countdownTask shows the value, then decrements it, so
     * starting from 59 the label runs 59s down to 1s. On the next tick, about 59 seconds in, "0s"
     * is at once replaced by the retry text.
     */
    private int countdown = 59;
    /**
     * Keeps the next button enabled only while the code field holds at least one character. It
     * uses the same two drawables as setNextEnabled.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
            } else {
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.login_login_unable);
            }
        }
    };
    /**
     * Handles a resend request. The loading dialog is dismissed on every path.
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> sendVcodeCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            ToastUtil.showToast(R.string.vcode_has_send);
            // Removes any tick still queued before posting a new one. Without this, two tick
            // chains would run together and the counter would drop twice per second.
            handler.removeCallbacks(countdownTask);
            countdown = 59;
            resendText.setEnabled(false);
            handler.post(countdownTask);
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError e) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Handles the code check on the non-"31" path. Only a response whose isSuccess is true moves
     * on; otherwise the server message, if any, is toasted.
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> verifyCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            if (response != null && response.isSuccess()) {
                Intent intent = new Intent(PhoneVcodeActivity.this, PhonePasswordActivity.class);
                // Uses the same extra keys this screen reads in initData, so the password screen
                // receives the phone and type in the same form, plus the typed code.
                intent.putExtra("phone_register_phone", phone);
                intent.putExtra("phone_register_vcode", vcodeInput.getText().toString());
                intent.putExtra("vcode_type", vcodeType);
                startActivity(intent);
            } else {
                if (response != null && response.respBase != null && response.respBase.message != null) {
                    ToastUtil.showToast(response.respBase.message);
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError e) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    /**
     * Each run shows the current count and then either schedules itself one second later or, at
     * zero, stops and re-enables resending. It runs on handler, so handler must exist before the
     * first post.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            resendText.setText(countdown + "s");
            if (countdown <= 0) {
                resendText.setText(getString(R.string.vcode_retry));
                resendText.setEnabled(true);
                handler.removeCallbacks(countdownTask);
            } else {
                --countdown;
                handler.postDelayed(countdownTask, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_vcode_layout);

        initViews();
        initData();
    }

    private void initViews() {
        vcodeInput = (EditText) findViewById(R.id.phone_vcode);
        resendText = (TextView) findViewById(R.id.phone_vcode_time);
        nextButton = (TextView) findViewById(R.id.phone_vcode_next);
        titleText = (TextView) findViewById(R.id.base_title);
        backButton = (ImageView) findViewById(R.id.base_back);
        phoneText = (TextView) findViewById(R.id.phone_vcode_phonenumber);

        backButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        vcodeInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Reads the phone and code type from the intent extras and picks the title from the type. Type
     * "31" also relabels the next button. Any type other than "31", "2" or "4", including null,
     * gets the register title.
     */
    private void initData() {
        Bundle extras = this.getIntent().getExtras();
        this.phone = extras.getString("phone_register_phone");
        this.phoneText.setText(this.phone);
        vcodeType = extras.getString("vcode_type");

        if ("31".equalsIgnoreCase(vcodeType)) {
            this.titleText.setText((CharSequence) getText(R.string.bind_phone));
            this.nextButton.setText(R.string.confirm_change);
        } else if ("2".equalsIgnoreCase(vcodeType)) {
            this.titleText.setText((CharSequence) getText(R.string.phone_reset_pwd));
        } else if ("4".equalsIgnoreCase(vcodeType)) {
            this.titleText.setText((CharSequence) getText(R.string.bind_phone));
        } else {
            this.titleText.setText((CharSequence) getText(R.string.phone_register));
        }

        // Creating the handler before posting is required: countdownTask and sendVcodeCallback
        // both use this field. The first resend is possible only after the initial countdown ends.
        this.handler = new Handler();
        this.httpApi = new VboxApiClient();
        this.resendText.setEnabled(false);
        this.handler.post(this.countdownTask);
        // Paired with removeListener in onDestroy. While registered, onDeviceChanged closes this
        // screen.
        AccountManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                this.finish();
                break;
            case R.id.phone_vcode_time:
                showLoadingDialog(0);
                // Sending and verifying both pass the type through
                // PhoneRegisterActivity.normalizeVcodeType. The raw vcodeType is what goes on to
                // the next screen.
                httpApi.requestVcode(this.phone, PhoneRegisterActivity.normalizeVcodeType(this.vcodeType), this.sendVcodeCallback);
                break;
            case R.id.phone_vcode_next:
                showLoadingDialog(0);
                // Type "31" skips the separate check and submits the code inside the bind request.
                // bindCallback then handles the outcome.
                if ("31".equalsIgnoreCase(vcodeType)) {
                    this.httpApi.requestAccountBind("13", "", "", "", this.phone, "", this.vcodeInput.getText().toString(), this.bindCallback);
                } else {
                    this.httpApi.verifyVcode(this.phone, PhoneRegisterActivity.normalizeVcodeType(this.vcodeType), this.vcodeInput.getText().toString(), this.verifyCallback);
                }
                break;
        }

    }

    /**
     * Counts the bind as successful only when respParam and its userProfile are present. It then
     * hands respParam.userProfiles to AccountManager.setDevices and finishes. Every path dismisses
     * the dialog and re-enables the next button.
     */
    private VboxApiClient.ResponseCallback<UserInfoResponse> bindCallback = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
            if (response != null && response.respParam != null && response.respParam.userProfile != null) {
                dismissDialog();
                setNextEnabled(true);
                ToastUtil.showToast(R.string.bind_success);
                AccountManager.getInstance().setDevices(response.respParam.userProfiles);
                finish();
            } else {
                setNextEnabled(true);
                dismissDialog();
                if (response != null && response.respBase != null && response.respBase.message != null) {
                    ToastUtil.showToast(response.respBase.message);
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserInfoResponse> response) {
            setNextEnabled(true);
            dismissDialog();
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError e) {
            setNextEnabled(true);
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };


    /**
     * Sets the same enabled state and drawables as inputWatcher, but ignores what the code field
     * holds.
     */
    private void setNextEnabled(boolean enable) {
        if (enable) {
            this.nextButton.setEnabled(true);
            this.nextButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
        } else {
            this.nextButton.setEnabled(false);
            this.nextButton.setBackgroundResource(R.drawable.login_login_unable);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with FlowerCollector.onPause in onPause.
        FlowerCollector.onResume(PhoneVcodeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(PhoneVcodeActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no device callback reaches this screen during
        // teardown.
        AccountManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDeviceChanged(UserInfo devices) {
        finish();
    }
}
