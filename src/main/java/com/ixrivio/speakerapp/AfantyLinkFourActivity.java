/*
 * Middle screen of the network-setup flow: it reads the Wi-Fi name, password and BSSID from its
 * starting intent. When the user taps the confirm view, it passes the same three values under the
 * same extra keys to AfantyLinkTwoActivity, and the back icon just finishes this screen.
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
 */
public class AfantyLinkFourActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout linkLayout;
    private ImageView soundwaveBack;
    private String wifiName;
    private String wifiPassword;
    private String wifiBssid;

    private TextView yesWifiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afanty_link_net_four_layout);
        initViews();
        initParams();
    }

    /**
     * The starting intent must carry extras. The keys have to match the ones the sender used, and
     * a missing key leaves its field null, which is then forwarded unchanged.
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
            case R.id.yes_wifi:
                // This screen stays on the back stack, so backing out of the next step lands here
                // again.
                Intent intent = new Intent(this, AfantyLinkTwoActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("wifiPassw", wifiPassword);
                intent.putExtra("wifibssid", wifiBssid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
