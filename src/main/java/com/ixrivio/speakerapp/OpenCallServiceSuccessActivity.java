/*
 * Shows the confirmation that a phone number is bound for the call service, and lets the user
 * switch the service on. The title line is a string resource followed by the bound phone read from
 * VboxPrefs. It is set during setup and again on every resume. Tapping next shows a loading dialog
 * and sends requestSwitch through httpClient. submitCallback then dismisses the dialog and either
 * opens AddContactsActivity or shows a failure toast. Back, from the title icon or the hardware
 * key, returns to OpenCallServiceActivity and closes this screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

public class OpenCallServiceSuccessActivity extends BaseLoginActivity implements View.OnClickListener {
    private View contentView;
    private TextView successTitleView;
    private TextView nextButton, dingdongOpenView;
    private TextView titleView;
    private ImageView backButton;
    private VboxApiClient httpClient;

    /**
     * Each of the three outcomes dismisses the loading dialog opened in onClick, so the dialog
     * never outlives the request. Only onSuccess with isSuccess() true moves on, and this screen
     * is not finished, so it stays below AddContactsActivity.
     */
    VboxApiClient.ResponseCallback<TypeTokenHolder> submitCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.open_failed));
        }

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {

            dismissDialog();
            if (response.isSuccess()) {
                Intent msgIntent = new Intent(OpenCallServiceSuccessActivity.this, AddContactsActivity.class);
                startActivity(msgIntent);
            } else {
                ToastUtil.showToast(getString(R.string.open_failed));
            }
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.open_failed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.open_call_service_success_layout, null);
        addContentView(contentView);
        initViews();
        // initViews must run first because initSdks writes into titleView and successTitleView.
        initSdks();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.base_title);
        successTitleView = (TextView) findViewById(R.id.call_success_title);
        nextButton = (TextView) findViewById(R.id.call_success_next);
        dingdongOpenView = (TextView) findViewById(R.id.dingdong_call_open);
        backButton = (ImageView) findViewById(R.id.base_back);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dingdongOpenView.setOnClickListener(this);
    }

    private void initSdks() {
        hideThirdPartyLayout();
        // The client is created here, before any click can reach requestSwitch.
        httpClient = new VboxApiClient();
        titleView.setText(getText(R.string.bind_phone));
        successTitleView.setText(getString(R.string.bind_call_succ) + VboxPrefs.getInstance().getVboxBindPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                Intent intent = new Intent(OpenCallServiceSuccessActivity.this, OpenCallServiceActivity.class);
                // If OpenCallServiceActivity is already in the task, CLEAR_TOP removes the
                // activities above it; finish() closes this screen either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.dingdong_call_open:
                // Unlike back, this keeps the current screen in the stack.
                startActivity(new Intent(OpenCallServiceSuccessActivity.this, OtherAccountActivity.class));
                break;
            case R.id.call_success_next:
                showLoadingDialog(0);

                // The request switches the call service of the logged-in user open.
                httpClient.requestSwitch("1", submitCallback);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the title built in initSdks so that a bind phone changed while another screen
        // was on top shows on return. On first launch the text is set twice.
        successTitleView.setText(getString(R.string.bind_call_succ) + VboxPrefs.getInstance().getVboxBindPhone());
    }

    @Override
    public boolean onKeyDown(int keyrkc, KeyEvent keyevent) {
        boolean flag = false;
        // Only the first event of a held back key is handled, with the same navigation as the back
        // icon. Every other key goes to the base class.
        if (keyrkc == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
            Intent intent = new Intent(OpenCallServiceSuccessActivity.this, OpenCallServiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyrkc, keyevent);
        }
        return flag;
    }
}
