/*
 * Shows a yes/no choice and passes the network name, password and BSSID from the Wi-Fi entry
 * screen, unchanged and under the same extra keys, to XinchengLinkTwoActivity for yes or
 * XinChengLinkFourActivity for no. onCreate sets up the views first, then reads the extras; the
 * back button just closes the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XinchengLinkThreeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linkLayout;
    private TextView yesButton;
    private TextView noButton;
    private ImageView backButton;
    private String wifiName;
    private String wifiPassword;
    private String wifiBssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xincheng_link_net_three_layout);
        initViews();
        readIntentExtras();
    }

    /**
     * Relies on the launching intent carrying extras, as startLinkActivity in
     * XinchengLinkOneActivity provides; an empty BSSID arrives as an empty string.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        wifiName = intent.getExtras().getString("wifiName");
        wifiPassword = intent.getExtras().getString("wifiPassw");
        wifiBssid = intent.getExtras().getString("wifibssid");
    }

    private void initViews() {
        yesButton = (TextView) findViewById(R.id.yes_wifi);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.no_wifi);
        noButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.soundwave_one_back);
        backButton.setOnClickListener(this);

        linkLayout = (LinearLayout) findViewById(R.id.youth_link_net_one_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.soundwave_one_back:
                finish();
                break;
            // Both choices forward the three stored values as received, so the next screen gets
            // the same name, password and BSSID.
            case R.id.yes_wifi:
                intent = new Intent(this, XinchengLinkTwoActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPassw", wifiPassword);
                intent.putExtra("wifibssid", wifiBssid);
                startActivity(intent);
                break;
            case R.id.no_wifi:
                intent = new Intent(this, XinChengLinkFourActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPassw", wifiPassword);
                intent.putExtra("wifibssid", wifiBssid);
                startActivity(intent);
                break;
        }
    }
}
