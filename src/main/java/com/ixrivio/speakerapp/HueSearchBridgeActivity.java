/*
 * Searches for a bridge while showing a frame animation: startSearch arms a 30-second timeout
 * message, registers a CloudCommandManager listener and then asks the manager to search. Group
 * updates are routed by code to the match, failure or success screens, skipping a code equal to
 * the last one handled. If nothing routes away first, message 53 opens
 * HueSearchBridgeFailActivity. onDestroy removes the pending timeout and the listener so neither
 * acts after this screen is gone. Back and system back return to SmartHomeActivity.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.ApiResult;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;

public class HueSearchBridgeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView searchingAnim;
    private ImageView backButton;
    private AnimationDrawable animation;
    /**
     * Code of the last group update handled; a repeat of the same code is ignored so one outcome
     * opens only one screen.
     */
    private String lastCode = "";

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 53 is the delayed message sent from startSearch, so reaching it means the search
                // timed out.
                case 53:
                    Intent intent = new Intent(HueSearchBridgeActivity.this,
                            HueSearchBridgeFailActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler go on to its own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });

    private CommandListener callback = new NoOpCommandListener() {
        @Override
        public void onGroupUpdate(ApiResult result) {
            dismissDialogIfMatches(0);
            if (result != null) {
                String code = result.code;
                if (!StringUtils.equals(lastCode, code)) {
                    // lastCode is set before the branches, so a code matching none of them is
                    // remembered but opens nothing.
                    lastCode = code;
                    LogUtil.debug("hue", "HueSearchBridgeActivity code = " + code);
                    // Code 1 moves on to HueMatchBridgeActivity, 2 opens
                    // HueSearchBridgeFailActivity, 3, 5 and 6 open HueMatchFailActivity, and 4
                    // opens HueMatchSuccessActivity.
                    if ("1".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueMatchBridgeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("2".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueSearchBridgeFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("3".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueMatchFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("4".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueMatchSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("5".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueMatchFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("6".equals(code)) {
                        Intent intent = new Intent(HueSearchBridgeActivity.this,
                                HueMatchFailActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hue_search_bridge_layout);
        initView();
        startSearch();
    }

    private void startSearch() {
        // 30000 ms gives the search 30 seconds before the fail screen.
        handler.sendEmptyMessageDelayed(53, 30000);
        // The listener is added before searchPhilipsBridge is called, so a result reported right
        // away still reaches callback.
        CloudCommandManager.getInstance().addListener(callback);
        CloudCommandManager.getInstance().searchPhilipsBridge();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, setting the animation resource again and
        // starting it each time.
        searchingAnim.setImageResource(R.drawable.hue_search_anim);
        animation = (AnimationDrawable) searchingAnim.getDrawable();
        animation.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clearing the timeout here keeps it from opening the fail screen after this activity is
        // destroyed.
        handler.removeMessages(53);
        CloudCommandManager.getInstance().removeListener(callback);
    }

    private void initView() {
        searchingAnim = (ImageView) findViewById(R.id.hue_searching_anim);
        backButton = (ImageView) findViewById(R.id.hue_back);
        backButton.setOnClickListener(this);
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

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the on-screen back button.
        backToSmartHome();
    }

    private void backToSmartHome() {
        startActivity(new Intent(this, SmartHomeActivity.class));
        finish();
    }
}
