/*
 * Final Edifier network-linking step: sends the Wi-Fi password to the speaker with
 * EasylinkConnector while a sound plays and a progress wheel counts up, then waits for the cloud
 * service to report the device bound. startLinking prepares the CloudCommandManager state and
 * listener, startProgress starts sound, provisioning and ticker, and startSmartLink reports the
 * speaker's IP so sendUserId can pass it the user id. A valid bind or onValidated opens the
 * success page, while the 60-tick timeout calls showFailure, which shows relink, help, video and
 * phone options. onDestroy undoes the listener, flag, ticker, player and connector.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidwiimusdk.library.smartlinkver2.EasylinkConnector;
import com.androidwiimusdk.library.smartlinkver2.EzlinkLog;
import com.androidwiimusdk.library.smartlinkver2.IProvisionCallback;
import com.androidwiimusdk.library.smartlinkver2.matcheasylink.bc18983.ProductType;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.MediaPlayerUtil;
import com.iflytek.vbox.android.view.ProgressWheel;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EdifierLinkNetThree extends BaseActivity implements View.OnClickListener {


    /**
     * One connector per attempt: startLinking stops and replaces any old one, and showFailure and
     * onDestroy stop it.
     */
    private EasylinkConnector connector;
    /**
     * Created in startLinking on the activity's thread, so the ticker and failure runnables posted
     * to it run on the UI thread even when posted from the provisioning thread.
     */
    private Handler handler14;
    private String wifiPassword;

    private ProgressWheel progressWheel;

    private TextView helpText;

    private LinearLayout linkFailedLayout;
    private TextView relinkText;
    private TextView questionText;
    private TextView videoText;
    private TextView changeText;
    private ImageView backImage;
    private MediaPlayer mediaPlayer = null;


    CloudCommandManager.ConnectionStateListener cloudCallback
            = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean isConnected) {

        }

        // A valid device goes straight to success; otherwise the stored bind info and secret are
        // passed to validateThen, whose result arrives through onValidated.
        @Override
        public void onBindSuccess(boolean isDeviceValid) {
            if (isDeviceValid) {
                openSuccessPage();
            } else
                validateThen(
                        CloudCommandManager.getInstance().getLocalBindInfo()
                        , CloudCommandManager.getInstance().getLocalBindSecret());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_link_net_three_layout);

        bindViews();

        startLinking();
    }

    private void bindViews() {
        bindFailedViews();
        backImage = (ImageView) findViewById(R.id.soundwave_back);
        backImage.setOnClickListener(this);
        helpText = (TextView) findViewById(R.id.soundwave_three_help);
        helpText.setOnClickListener(this);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);

    }

    private void startLinking() {
        setKeyHandlingEnabled(false);
        // Set here and cleared in onDestroy; onValidated acts only while it is true.
        CloudCommandManager.getInstance().isStateSynced = true;
        CloudCommandManager.getInstance().addConnectionStateListener(cloudCallback);
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");
        // Requires the starting intent to carry extras with the "wifiPassw" entry.
        wifiPassword = getIntent().getExtras().getString("wifiPassw");
        handler14 = new Handler();
        if (connector != null) {
            connector.stopConnection();
            connector = null;
        }
        connector = new EasylinkConnector(this);
        startProgress();

    }

    private void startProgress() {
        linkFailedLayout.setVisibility(View.GONE);
        // The sound is loaded off the main thread, so mediaPlayer may still be null when
        // showFailure or onDestroy checks it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayerUtil.playAsset(ChatApplication.getInstance().getApplicationContext(), "sound/shengbo.mp3");
            }
        }).start();
        startSmartLink(wifiPassword);
        // post, not postDelayed, so the first tick runs at once: elapsedSeconds reaches 60 after
        // about 59 seconds.
        handler14.post(progressTicker);

    }

    private void bindFailedViews() {
        linkFailedLayout = (LinearLayout) findViewById(R.id.link_failed);

        relinkText = (TextView) findViewById(R.id.link_failed_relink);
        questionText = (TextView) findViewById(R.id.link_failed_question);
        videoText = (TextView) findViewById(R.id.link_failed_video);
        changeText = (TextView) findViewById(R.id.link_failed_change);

        relinkText.setOnClickListener(this);
        questionText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        changeText.setText(getString(R.string.contact_service));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    private void openSuccessPage() {
        // Remembers the current device serial through setLinkVboxName before leaving;
        // success_vbox_type 7 is what SuccessTipActivity receives for this flow.
        VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
        Intent intent = new Intent(this, SuccessTipActivity.class);

        intent.putExtra("success_vbox_type", 7);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onValidated(String sn, String secret) {
        super.onValidated(sn, secret);
        // When the flag is false, after onDestroy, the validated device is neither connected nor
        // shown as linked.
        if (CloudCommandManager.getInstance().isStateSynced) {
            CloudCommandManager.getInstance()
                    .connectDevice(sn, secret, VboxPrefs.getInstance().getJdUserId(), false);
            openSuccessPage();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.link_failed_relink:
                startActivity(new Intent(this, EdifierLinkNetOne.class));
                finish();
                break;
            case R.id.link_failed_question:
            case R.id.soundwave_three_help:
                if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
                    Intent intent = new Intent(EdifierLinkNetThree.this, WifiHelpAvtivity.class);
                    // The help page gets the stored base URL followed by "?type=3&publishver=" and
                    // the stored link type; nothing opens when no base URL is stored.
                    String url = VboxPrefs.getInstance().getWifiHelpUrl() + "?type=3&publishver=" + VboxPrefs.getInstance().getLinkType();
                    intent.putExtra("html_url", url);
                    startActivity(intent);
                }
                break;
            case R.id.link_failed_video:
                openUrl(VboxPrefs.getInstance().getEdifierVideoUrl());
                break;
            case R.id.link_failed_change:
                CustomDialog.newInstance()
                        .setLayoutId(R.layout.dialog_content_with_two_button_layout)
                        .setListener(new DialogListener() {
                            @Override
                            public void bind(ViewHolder holder, final BaseCustomDialog dialog) {
                                holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                                holder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                                holder.setText2(R.id.btn_ok, getResources().getString(R.string.call));
                                holder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                                holder.setText2(R.id.tv_content, getResources().getString(R.string.customer_servic_phone));
                                holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // ACTION_CALL dials without showing the dialer and needs
                                        // the CALL_PHONE permission.
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:4000000000"));
                                        EdifierLinkNetThree.this.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.soundwave_back:
                onBackPressed();
                break;
        }
    }

    private void openUrl(String url) {
        if (StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Resets the counter and wheel so a later attempt starts from zero, and stops the connector so
     * provisioning ends with the visible failure.
     */
    private void showFailure() {
        handler14.removeCallbacks(progressTicker);
        if (mediaPlayer != null)
            mediaPlayer.release();
        progressWheel.setVisibility(View.GONE);
        progressWheel.reset();
        elapsedSeconds = 0;
        linkFailedLayout.setVisibility(View.VISIBLE);
        if (connector != null) connector.stopConnection();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is removed first so no pending tick calls showFailure on a destroyed screen.
        handler14.removeCallbacks(progressTicker);
        if (mediaPlayer != null)
            mediaPlayer.release();
        // Clears the shared flag and listener this screen set up, so later bind events on the
        // singleton no longer reach it.
        CloudCommandManager.getInstance().isStateSynced = false;
        CloudCommandManager.getInstance().removeConnectionStateListener(cloudCallback);
        CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
        if (connector != null) {
            connector.stopConnection();
            connector = null;
        }
    }

    int elapsedSeconds = 0;
    /**
     * Progress per tick: 60 / 10f = 6.0, so tick 10 shows 60 and tick 60 shows 360, at which point
     * the wheel stops advancing and the failure view appears.
     */
    float secondsPerStep = 60 / 10f;
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            progressWheel.setProgress((int) (secondsPerStep * elapsedSeconds));
            // Re-posts itself every 1000 ms while elapsedSeconds is below 60; the 60th tick shows
            // the failure view instead.
            if (elapsedSeconds < 60)
                handler14.postDelayed(progressTicker, 1000);
            else
                showFailure();
        }
    };


    /**
     * Runs on a new thread each time; the connector must already exist, as startLinking creates it
     * before startProgress calls this.
     */
    private void startSmartLink(final String pwd) {
        new Thread() {

            @Override
            public void run() {
                EzlinkLog.setLogEnable(true);
                connector.setProductType(ProductType.LOCAL_TESTER);
                connector.setProvisionCallback(new IProvisionCallback() {
                    @Override
                    public void success(String s) {
                        // The callback may run off the UI thread, so the failure view is shown
                        // through handler14.
                        if (TextUtils.isEmpty(s)) {
                            handler14.post(new Runnable() {
                                @Override
                                public void run() {
                                    showFailure();
                                }
                            });
                        } else {
                            try {

                                JSONObject jo = new JSONObject(s);
                                // Expects a JSON object with an "IP" string; a parse error is only
                                // printed and the timeout then ends the attempt.
                                String ip = jo.getString("IP");

                                sendUserId(ip);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void fail(String s) {

                    }
                });
                connector.startConnection(pwd);
            }
        }.start();
    }


    private void sendUserId(String myIP) {

        // Plain HTTP GET to the speaker's local address, with the command "setJDUserID:" followed
        // by the stored user id.
        String url = "http://" + myIP + "/" + "httpapi.asp?command=setJDUserID:" + VboxPrefs.getInstance().getJdUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the body "Success" counts as accepted; either way the result is
                        // only logged, and success is still decided by the cloud bind callback.
                        if ("Success".equals(response)) {
                            LogUtil.debug("EdifierLinkNetThree", "发送userid成功...");
                        } else {
                            LogUtil.debug("EdifierLinkNetThree", "发送userid失败...");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("EdifierLinkNetThree", "发送userid失败...");
            }
        });
        stringRequest.setTag("SEND_UUID");
        RequestManager.add(stringRequest);
    }

}
