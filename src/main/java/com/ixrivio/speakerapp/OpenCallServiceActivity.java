/*
 * Entry screen for turning on the call service: it inflates its layout into BaseLoginActivity's
 * content area, hides the third-party section and sets the title. The open button sends the user
 * to phone registration when no bound phone is stored, and to the success screen otherwise.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class OpenCallServiceActivity extends BaseLoginActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView openButton;
    private ImageView backIcon;
    private View contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and handed to the base class's addContentView rather than
        // setContentView.
        contentView = getLayoutInflater().inflate(R.layout.open_call_service_layout, null);
        addContentView(contentView);
        // Runs after addContentView so the inflated view ids can be found.
        initViews();
        initSdks();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.base_title);
        openButton = (TextView) findViewById(R.id.dingdong_call_open);
        backIcon = (ImageView) findViewById(R.id.base_back);

        backIcon.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    private void initSdks() {
        // Hides the base layout's third-party area, which this screen does not use.
        hideThirdPartyLayout();
        titleText.setText(getText(R.string.dingdong_call_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dingdong_call_open:
                // An empty bound-phone value sends the user to PhoneRegisterActivity with
                // vcode_type "4"; any stored phone goes straight to
                // OpenCallServiceSuccessActivity.
                if (StringUtils.isEmpty(VboxPrefs.getInstance().getVboxBindPhone())) {
                    Intent intent = new Intent(this, PhoneRegisterActivity.class);
                    intent.putExtra("vcode_type", "4");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, OpenCallServiceSuccessActivity.class));
                }
                break;
            case R.id.base_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
