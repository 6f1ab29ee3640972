/*
 * Shown when the speaker search finds nothing; it lets the user go back or open the system Wi-Fi
 * settings screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AfantyLinkNetSearchFailedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afanty_linknet_search_failed_layout);
        bindViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aplink_two_back:
            finish();
            break;
        
        case R.id.change_wifi:
            // Any failure to launch the settings screen is ignored, and this page finishes either
            // way, so returning from settings does not land back here.
            try {
                Intent printIntent = new Intent("android.settings.WIFI_SETTINGS"); // 设置网络
                startActivity(printIntent);
            } catch (Exception e) {
            }
            finish();
            break;

        default:
            break;
        }

    }

    private void bindViews() {
        findViewById(R.id.aplink_two_back).setOnClickListener(this);
        findViewById(R.id.change_wifi).setOnClickListener(this);
    }

    private void initData() {
    }
}
