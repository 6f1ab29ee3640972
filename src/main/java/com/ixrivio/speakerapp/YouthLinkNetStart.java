/*
 * Screen for choosing how a youth-type device joins the network. Back, from either the toolbar or
 * the system key, clears the static started flag, opens phone login when the launching intent
 * carried isLogin, and finishes. The Xincheng row stores link settings in VboxPrefs and then opens
 * the first Xincheng step. The scan icon opens QR scanning.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.zxing.CaptureActivity;

/**
 * 青年类型设备的连网方式选择页。
 * 若用户从登录界面过来（isLogin），返回时会跳转到手机登录界面
 */

public class YouthLinkNetStart extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView scanButton;

    /**
     * Static, so it is shared across instances. It is set in onCreate and cleared only on the two
     * back paths, not when the activity is destroyed another way.
     */
    public static boolean started = false;
    /**
     * Intent extra key; a true value makes back go to phone login.
     */
    public static String loginExtra = "isLogin";
    /** Set by the speaker-list screens when the last bound speaker was deleted. */
    public static boolean fromUnbind = false;

    private LinearLayout xinchengButton;

    private boolean fromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_linknet_start);
        // Defaults to false when the extra is missing, so back then just finishes.
        fromLogin = getIntent().getBooleanExtra(loginExtra, false);
        initViews();
        started = true;
    }

    private void initViews() {
        xinchengButton = (LinearLayout) findViewById(R.id.youth_net_start_xincheng);
        xinchengButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        scanButton = (ImageView) findViewById(R.id.base_scan);
        scanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                started = false;
                // Phone login starts before finish, so it replaces this screen instead of
                // revealing whatever was beneath it.
                if (fromLogin) {
                    goToPhoneLogin();
                }
                finish();
                break;

            case R.id.base_scan:
                //二维码扫描
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;

            case R.id.youth_net_start_xincheng:
                //  设置连接类型
                VboxPrefs.getInstance().setLinkType("XL01");
                VboxPrefs.getInstance().setVboxTypeLinkNet(2);
                startActivity(new Intent(this, XinchengLinkOneActivity.class));
                break;
            default:
                break;
        }
    }

    private void goToPhoneLogin() {
        Intent i = new Intent(this, PhoneAndJDLoginActivity.class);
        // Asks the login screen for its phone-number mode.
        i.putExtra("login_type", "phone");
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        started = false;
        if (fromLogin) {
            goToPhoneLogin();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FlowerCollector's onPause and onResume are called as a pair, one in each matching
        // lifecycle callback.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }
}
