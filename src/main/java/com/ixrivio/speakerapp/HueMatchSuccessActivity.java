/*
 * Shows a match-success screen whose back button, go-try button and system back all open
 * SmartHomeActivity and finish this screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HueMatchSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private TextView goTryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hue_match_success_layout);
        initView();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.hue_back);
        backButton.setOnClickListener(this);
        goTryButton = (TextView) findViewById(R.id.hue_go_try);
        goTryButton.setOnClickListener(this);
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
            // The go-try button leads to the same place as back.
            case R.id.hue_go_try:
                backToSmartHome();
                break;

            default:
                break;
        }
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

    @Override
    public void onBackPressed() {
        backToSmartHome();
    }
}
