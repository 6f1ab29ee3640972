/*
 * Step screen in the network-setup flow that receives the Wi-Fi name, password and BSSID and
 * branches on the user's answer. The yes view forwards them to AfantyLinkTwoActivity, the no view
 * forwards them to AfantyLinkFourActivity, and the back icon finishes the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 配网步骤页面，将wifi信息传给下一步
 *
 *
 */
public class AfantyLinkThreeActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout linkLayout;
    private ImageView soundwaveBack;
    private String wifiName;
    private String wifiPassword;
    private String wifiBssid;

    private TextView yesWifiView;
    private TextView noWifiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afanty_link_net_three_layout);
        initViews();
        initParams();
    }

    /**
     * The starting intent must carry extras. The keys have to match the ones the sender used, and
     * a missing key leaves its field null.
     */
    private void initParams() {
        Intent intent = getIntent();
        wifiName = intent.getExtras().getString("wifiName");
        wifiPassword = intent.getExtras().getString("wifiPassw");
        wifiBssid = intent.getExtras().getString("wifibssid");
    }


    private void initViews() {
        yesWifiView = (TextView) findViewById(R.id.yes_wifi);
        yesWifiView.setOnClickListener(this);
        noWifiView = (TextView) findViewById(R.id.no_wifi);
        noWifiView.setOnClickListener(this);
        soundwaveBack = (ImageView) findViewById(R.id.soundwave_one_back);
        soundwaveBack.setOnClickListener(this);
        linkLayout = (LinearLayout) findViewById(R.id.youth_link_net_one_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soundwave_one_back:
                finish();
                break;
            // Both branches pass all three values under identical keys, since the next screens
            // read them by those names, and this screen stays on the back stack.
            case R.id.yes_wifi:
                Intent intent = new Intent(this, AfantyLinkTwoActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPassw", wifiPassword);
                intent.putExtra("wifibssid", wifiBssid);
                startActivity(intent);
                break;
            case R.id.no_wifi:
                Intent secondIntent = new Intent(this, AfantyLinkFourActivity.class);
                secondIntent.putExtra("wifiName", wifiName);
                secondIntent.putExtra("wifiPassw", wifiPassword);
                secondIntent.putExtra("wifibssid", wifiBssid);
                startActivity(secondIntent);
                break;
            default:
                break;
        }
    }

}
