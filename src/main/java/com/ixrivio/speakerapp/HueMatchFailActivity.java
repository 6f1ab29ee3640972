/*
 * Shows a match-failure screen with two ways on: both the try-again and the search-bridge buttons
 * open HueSearchBridgeActivity and finish this screen. The back button and system back open
 * SmartHomeActivity and finish.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HueMatchFailActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private TextView tryMatchButton;
    private TextView searchBridgeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hue_match_fail_layout);
        initView();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.hue_back);
        backButton.setOnClickListener(this);
        tryMatchButton = (TextView) findViewById(R.id.hue_try_match);
        tryMatchButton.setOnClickListener(this);
        searchBridgeButton = (TextView) findViewById(R.id.hue_search_bridge);
        searchBridgeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hue_back:
                backToSmartHome();
                break;
            case R.id.hue_search_bridge:
            // Both buttons share one branch, so a retry restarts from the bridge search rather
            // than from matching.
            case R.id.hue_try_match:
                startActivity(new Intent(this, HueSearchBridgeActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backToSmartHome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void backToSmartHome() {
        // finish follows the start so this screen is removed once SmartHomeActivity opens.
        startActivity(new Intent(this, SmartHomeActivity.class));
        finish();
    }
}
