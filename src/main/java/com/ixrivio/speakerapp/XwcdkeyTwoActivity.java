/*
 * Takes a value typed by the user and sends it, with the stored CD code and a fresh random secret,
 * to requestMemberKey. The key in the reply is decrypted with that secret and stored as the CD
 * key, and then XwcdkeyActivity opens. The secret is saved to prefs before the request and read
 * back in the callback, so a second tap before the reply arrives overwrites it. The back button
 * asks for confirmation instead of leaving at once.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.Base64Codec;
import com.iflytek.vbox.embedded.network.http.CloudPacket;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.KeyCode;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.util.UUID;

public class XwcdkeyTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText passInfoInput;
    private LinearLayout nextButton;
    private VboxApiClient httpClient;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xw_cdkey_two_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        passInfoInput = (EditText) findViewById(R.id.accout_new_passinfo);
        nextButton = (LinearLayout) findViewById(R.id.xw_next);
        nextButton.setOnClickListener(this);
        initData();
    }

    private void initData() {
        httpClient = new VboxApiClient();
        userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
    }

    /**
     * onSuccess Base64-decodes respParam.key, decrypts it with the stored secret and saves the
     * result as UTF-8 text. It then opens XwcdkeyActivity even if decoding or decryption threw, in
     * which case the earlier CD key stays in prefs.
     */
    VboxApiClient.ResponseCallback<KeyCode> cdKeyListener = new VboxApiClient.ResponseCallback<KeyCode>() {

        @Override
        public void onSuccess(ResponseWrapper<KeyCode> result) {
            dismissDialog();
            if (result != null && result.respParam != null) {
                try {
                    byte[] rawcode = Base64Codec.decode(result.respParam.key);
                    // The secret must be the one sent with the request. It is read from prefs
                    // because the click handler's local variable is not reachable here.
                    byte[] mcode = CloudPacket.decrypt(rawcode, VboxPrefs.getInstance().getXwSecretkey());
                    String key = new String(mcode, "utf-8");
                    VboxPrefs.getInstance().setCdKey(key);
                    LogUtil.debug("xiaowei", "pkey = " + result.respParam.key);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("xiaowei", "e = " + e.getMessage());
                }
                Intent intent = new Intent(XwcdkeyTwoActivity.this, XwcdkeyActivity.class);
                XwcdkeyTwoActivity.this.startActivity(intent);
                XwcdkeyTwoActivity.this.finish();
            }
        }

        @Override
        public void onResult(ResponseWrapper<KeyCode> result) {
            dismissDialog();
            if (result != null && result.respBase != null && result.respBase.message != null) {
                ToastUtil.showToast(result.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast("网络原因失败");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                showActivationDialog();
                break;
            case R.id.xw_next:
                try {
                    // Empty input shows the xw_activation prompt and sends no request.
                    if (StringUtils.isNotEmpty(passInfoInput.getText())) {
                        showLoadingDialog(0);
                        // Takes the first 16 characters of a random UUID, hyphens included: for
                        // the form 8-4-4-4-12 that is "xxxxxxxx-xxxx-xx", giving 8+1+4+1+2 = 16.
                        String secretKey = UUID.randomUUID().toString().substring(0, 16);
                        // Stored before the request is sent so that cdKeyListener can decrypt the
                        // reply with the same value.
                        VboxPrefs.getInstance().setXwSecretkey(secretKey);
                        httpClient.requestMemberKey("1", "3", VboxPrefs.getInstance().getCdCode(), passInfoInput.getText().toString(), secretKey, cdKeyListener);
                    } else {
                        ToastUtil.showToast(getString(R.string.xw_activation));
                    }
                } catch (Exception ex) {
                }
                break;
        }
    }

    /**
     * Here onNo finishes the activity and onYes does nothing, the reverse of the dialog in
     * XwBindActivity. The buttons are labelled from xw_active_yes and xw_active_no.
     */
    private void showActivationDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {
                XwcdkeyTwoActivity.this.finish();
            }
        });
        if (!(this.isFinishing())) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContent(getString(R.string.xw_activation_tip), getString(R.string.xw_active_yes), getString(R.string.xw_active_no));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Intent mStartActivity = new Intent(this, VBOXMainActivity.class);
            startActivity(mStartActivity);
            this.finish();
        }
    }
}
