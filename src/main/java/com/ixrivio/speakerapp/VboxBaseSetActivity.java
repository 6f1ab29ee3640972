/*
 * Lets the user give the speaker a nickname and a location, then go on to the main screen either
 * by saving or by skipping. The nickname field is prefilled from the server and filtered as the
 * user types, and its length decides whether the save button is enabled. The address is chosen on
 * SelectAddressActivity, and the choice comes back through PoiManager to onPoiSelected, which
 * shows it and sends it to the device. The address already stored on the device arrives through
 * cloudListener after requestVboxInfo, and both listeners are registered in initData and removed
 * in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.android.util.PoiManager.PoiCategory;
import com.iflytek.vbox.android.util.PoiManager.PoiListener;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestHeader;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;

public class VboxBaseSetActivity extends BaseActivity implements OnClickListener, PoiListener {

    private ImageView backButton;

    private TextView titleText;

    private EditText nicknameEdit;

    private TextView addressText;

    private TextView saveButton;

    private TextView passText;

    /**
     * Length of the field after filtering, updated in afterTextChanged; zero disables the save
     * button.
     */
    private int nicknameLength;

    private VboxApiClient httpClient;

    /**
     * When a session closes, fills the address label from the device info; if the info or its area
     * is missing, the label is left as it is.
     */
    CommandListener cloudListener = new NoOpCommandListener() {

        @Override
        public void onSessionClosed(VboxInfo vboxInfo) {
            super.onSessionClosed(vboxInfo);
            if (vboxInfo == null || vboxInfo.getUseAreaInfo() == null) {
                return;
            }
            showSavedAddress(vboxInfo.getUseAreaInfo());
        }
    };

    private ResponseCallback<NickNameInfo> nicknameCallback = new ResponseCallback<NickNameInfo>() {
        @Override
        public void onSuccess(ResponseWrapper<NickNameInfo> response) {
            // Moves the cursor to the end of the name as the field keeps it (without spaces).
            if (response != null && response.respParam != null && StringUtils.isNotEmpty(response.respParam.nickName)) {
                String nickname = response.respParam.nickName;
                // setText runs through nicknameWatcher, so the server name is filtered the same
                // way as typed text and the save button state is refreshed.
                nicknameEdit.setText(nickname);
                nicknameEdit.setSelection(nicknameEdit.getText().length());
            }
        }

        @Override
        public void onResult(ResponseWrapper<NickNameInfo> response) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbox_base_set_layout);

        initViews();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        titleText = (TextView) findViewById(R.id.base_title);

        // The back button is hidden, so this screen is left only by saving or skipping.
        backButton.setVisibility(View.GONE);
        nicknameEdit = (EditText) findViewById(R.id.vbox_set_nickname);
        addressText = (TextView) findViewById(R.id.vbox_set_address);
        saveButton = (TextView) findViewById(R.id.set_text);
        passText = (TextView) findViewById(R.id.set_pass);

        addressText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        passText.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(nicknameWatcher);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        httpClient = new VboxApiClient();
        httpClient.requestNickNameInfo(nicknameCallback);

        PoiManager.getInstance().addListener(this);

        CloudCommandManager.getInstance().addCommandListener(cloudListener);
        // The listener is registered before the request so the reply reaches cloudListener.
        CloudCommandManager.getInstance().requestVboxInfo();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These removals match the registrations in initData, so the shared managers stop calling
        // this activity once it is destroyed.
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
        PoiManager.getInstance().removeListener(this);
    }

    /**
     * Removes spaces, then filters the rest with keepWordChars; if that changed the text, it is
     * written back and the cursor is moved to the end. Writing back calls onTextChanged again,
     * which stops once filtering leaves the text unchanged. Removing spaces alone turns "a b" into
     * "ab", with the cursor at 2.
     */
    TextWatcher nicknameWatcher = new TextWatcher() {

        // Holds the latest filtered text; it is only read within onTextChanged.
        String lastValue = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String current = nicknameEdit.getText().toString();

            lastValue = com.iflytek.vbox.android.util.StringUtils.keepWordChars(current.replace(" ", ""));

            if (!current.equals(lastValue)) {
                nicknameEdit.setText(lastValue);
                nicknameEdit.setSelection(lastValue.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after any write-back, so the stored length and the button state match the
            // filtered text.
            nicknameLength = nicknameEdit.getText().length();
            updateSaveButton();
        }
    };

    /**
     * Success moves on to the main screen and finishes this one; a server failure shows its
     * message and a network failure a generic one, and both leave the user here to try again.
     */
    ResponseCallback<TypeTokenHolder> saveCallback = new ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            Intent intent = new Intent(VboxBaseSetActivity.this, VBOXMainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            dismissDialog();
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vbox_set_address:
            // 搜索地址
            Intent intent = new Intent(VboxBaseSetActivity.this, SelectAddressActivity.class);
            // VBOXADD tags the selection so PoiManager hands it back under that category to
            // onPoiSelected.
            intent.putExtra("address_type", PoiCategory.VBOXADD);
            startActivity(intent);
            break;
        case R.id.set_text:
            showLoadingDialog(0);
            // Sends the field text as filtered by nicknameWatcher; the button is enabled only
            // while that text is non-empty.
            httpClient.requestNickname(nicknameEdit.getText().toString(), saveCallback);
            break;
        case R.id.set_pass:
            // Skipping goes to the main screen without sending the nickname.
            startActivity(new Intent(VboxBaseSetActivity.this, VBOXMainActivity.class));
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 更新保存按钮状态
     */
    private void updateSaveButton() {
        // Called after every text change; any length above zero enables the button with the
        // enabled background.
        if (nicknameLength > 0) {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
        } else {
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.login_login_unable);
        }
    }

    @Override
    public void onPoiSelected(PoiCategory category, AddressInfo addressInfo) {
        switch (category) {
        case VBOXADD:
            showSelectedAddress(addressInfo);
            // The location string is longitude then latitude joined by a comma, so 117.2 and 31.8
            // give "117.2,31.8".
            RequestHeader userAreaInfo = new RequestHeader(
                    addressInfo.longitude + "," + addressInfo.latitude, addressInfo.province, addressInfo.city,
                    addressInfo.address, addressInfo.alias);
            CloudCommandManager.getInstance().sendLocationInfo(userAreaInfo);
            break;
        default:
            break;
        }
    }

    /**
     * 显示选中地址
     */
    private void showSelectedAddress(AddressInfo addressInfo) {
        addressText.setTextColor(getResources().getColor(R.color.black));
        // The alias is shown in preference to the full address.
        if (StringUtils.isNotEmpty(addressInfo.alias)) {
            addressText.setText(addressInfo.alias);
        } else {
            addressText.setText(addressInfo.address);
        }
    }

    /**
     * Picks the alias, then the address, then province plus city with no separator (Anhui and
     * Hefei give AnhuiHefei). The color turns black whenever the info is non-null, but if all
     * three are empty the text is left unchanged.
     */
    private void showSavedAddress(RequestHeader useAreaInfo) {
        if (useAreaInfo != null) {
            addressText.setTextColor(getResources().getColor(R.color.black));
            if (StringUtils.isNotEmpty(useAreaInfo.alias)) {
                addressText.setText(useAreaInfo.alias);
            } else if (StringUtils.isNotEmpty(useAreaInfo.address)) {
                addressText.setText(useAreaInfo.address);
            } else if (StringUtils.isNotEmpty(useAreaInfo.city)) {
                addressText.setText(useAreaInfo.province + useAreaInfo.city);
            }
        }
    }
}
