/*
 * Drives a bridge-matching wait screen: a one-second ticker fills a seek bar up to 30 and, if no
 * outcome arrives first, opens HueMatchFailActivity. Meanwhile a CloudCommandManager listener
 * watches group updates and moves to a result screen by code, ignoring a code that repeats the
 * previous one. Each outcome, whether from the ticker or the listener, starts the next screen and
 * finishes this one. onDestroy stops the ticker and unregisters the listener. The back button and
 * system back both return to SmartHomeActivity.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.ApiResult;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;

public class HueMatchBridgeActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private SeekBar progressBar;

    /**
     * Code of the last group update handled; an update with the same code is skipped so one
     * outcome opens only one screen.
     */
    private String lastCode = "";

    /**
     * Used only to schedule progressRunnable; its callback handles no messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private CommandListener callback = new NoOpCommandListener() {
        @Override
        public void onGroupUpdate(ApiResult result) {
            dismissDialogIfMatches(0);
            if (result != null) {
                String code = result.code;
                LogUtil.debug("hue", "HueMatchBridgeActivity code = " + code);
                if (!StringUtils.equals(lastCode, code)) {
                    // lastCode is updated before the branches, so a code matching none of them is
                    // still remembered and opens nothing.
                    lastCode = code;
                    // Code 1 starts a fresh HueMatchBridgeActivity, 2 opens
                    // HueSearchBridgeFailActivity, 3, 5 and 6 open HueMatchFailActivity, and 4
                    // opens HueMatchSuccessActivity.
                    if ("1".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
                                HueMatchBridgeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("2".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
                                HueSearchBridgeFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("3".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
                                HueMatchFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("4".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
                                HueMatchSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("5".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
                                HueMatchFailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("6".equals(code)) {
                        Intent intent = new Intent(HueMatchBridgeActivity.this,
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
        setContentView(R.layout.hue_match_bridge_layout);
        initView();
        startMatching();
    }

    private void startMatching() {
        // post queues the first tick at once, so progress becomes 1 right after onCreate and then
        // rises by one each second.
        handler.post(progressRunnable);
        // The listener is removed again in onDestroy.
        CloudCommandManager.getInstance().addListener(callback);
    }

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run makes progress 1, so 30 is reached on the 30th run, about 29 seconds
            // after start.
            progress++;
            // The next tick is posted before the check, so even the finishing run leaves one
            // pending; onDestroy removes it.
            handler.postDelayed(progressRunnable,
                    1000);
            // At 30, the seek bar's max, the wait counts as failed.
            if (progress == 30) {
                Intent intent = new Intent(HueMatchBridgeActivity.this, HueMatchFailActivity.class);
                startActivity(intent);
                finish();
            } else {
                progressBar.setProgress(progress);
            }
        }
    };
    /**
     * Tick count kept by progressRunnable, starting at 0.
     */
    private int progress;

    private void initView() {
        backButton = (ImageView) findViewById(R.id.hue_back);
        backButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.hue_seek_bar);
        // Max 30 matches the tick at which progressRunnable gives up.
        progressBar.setMax(30);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both here stops them from starting screens after this activity is gone.
        handler.removeCallbacks(progressRunnable);
        CloudCommandManager.getInstance().removeListener(callback);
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
        backToSmartHome();
    }

    private void backToSmartHome() {
        startActivity(new Intent(this, SmartHomeActivity.class));
        finish();
    }
}
