/*
 * Runs the last step of network setup: it plays a guidance sound, gives the Wi-Fi password to an
 * EasylinkConnector for provisioning, and shows a 60-second progress wheel. On timeout the wheel
 * is replaced by a failure panel with relink, help, video and call options. When provisioning
 * reports the device IP, the stored user id is sent to that address over HTTP. Completion comes
 * from the CloudCommandManager listener, which opens the success screen on a cloud bind or, for a
 * local bind, validates first through onValidated. startLink creates the handler and connector the
 * rest depend on, and onDestroy undoes its listener, flag and connector.
 */
package com.ixrivio.speakerapp.activity;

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
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.MediaPlayerUtil;
import com.iflytek.vbox.android.view.ProgressWheel;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SuccessTipActivity;
import com.ixrivio.speakerapp.WifiHelpAvtivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EdifierS2000LinkNetThree extends BaseActivity implements View.OnClickListener {
    private ImageView soundThreeBack;
    private Handler handler;
    private ProgressWheel toppersWheel;
    private LinearLayout failedLayout;
    private TextView failedRelink;
    private TextView failedQuestion;
    private TextView failedVideo;
    private TextView failedChange;

    /**
     * Written from the thread started in startSoundWave; both release sites check it for null
     * before releasing.
     */
    protected MediaPlayer mMediaPlayer;
    private TextView soundThreeHelp;
    private EasylinkConnector easylinkConnector;
    /**
     * Taken from the "wifiPassw" intent extra in startLink and handed to the connector when
     * provisioning starts.
     */
    private String wifiPassw;
    /**
     * Registered with the CloudCommandManager singleton in startLink and removed in onDestroy, so
     * it hears state changes only while this screen exists.
     */
    CloudCommandManager.ConnectionStateListener connectCallback = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean b) {
            //连接状态变化
            LogUtil.debug("EdifierS2000LinkNetThree", "onLinkStateChange....");
        }

        @Override
        public void onBindSuccess(boolean isCloud) {
            LogUtil.debug("EdifierS2000LinkNetThree", "EdifierS2000LinkNetThree isCloud = " + isCloud);
            // A cloud bind finishes the flow at once. A local bind first fetches the stored local
            // session id and secret and hands them to the base class's validateThen; the
            // onValidated override below is where a validated pair is acted on.
            if(isCloud){
                goToSuccess();
            }else{
                String gSessionId = CloudCommandManager.getInstance().getLocalBindInfo();
                String gAccessToken2 = CloudCommandManager.getInstance().getLocalBindSecret();
                validateThen(gSessionId, gAccessToken2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_link_net_three_layout);
        initViews();
        startLink();
    }

    private void initViews() {
        initFailedViews();
        soundThreeBack = (ImageView) findViewById(R.id.soundwave_back);
        soundThreeBack.setOnClickListener(this);
        soundThreeHelp = (TextView) findViewById(R.id.soundwave_three_help);
        soundThreeHelp.setOnClickListener(this);
        toppersWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
    }

    private void initFailedViews() {
        failedLayout = (LinearLayout) findViewById(R.id.link_failed);
        failedRelink = (TextView) findViewById(R.id.link_failed_relink);
        failedQuestion = (TextView) findViewById(R.id.link_failed_question);
        failedVideo = (TextView) findViewById(R.id.link_failed_video);
        failedChange = (TextView) findViewById(R.id.link_failed_change);
        failedRelink.setOnClickListener(this);
        failedQuestion.setOnClickListener(this);
        failedVideo.setOnClickListener(this);
        failedChange.setOnClickListener(this);
        failedChange.setText(getString(R.string.contact_service));
    }

    private void startLink() {
        // Key handling is turned off through the base class for the whole linking attempt. The
        // manager's isStateSynced flag set next is the one onValidated checks and onDestroy
        // clears.
        setKeyHandlingEnabled(false);
        CloudCommandManager.getInstance().isStateSynced = true;
        CloudCommandManager.getInstance().addConnectionStateListener(connectCallback);
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so this screen must be started with an Intent
        // that carries the "wifiPassw" extra.
        wifiPassw = bundle.getString("wifiPassw");
        // Created on the UI thread during onCreate. Everything posted to it, the progress ticks
        // and the timeout from the provisioning callback, therefore runs on the UI thread and may
        // touch views.
        handler = new Handler();
        // Stops and drops any leftover connector before making a fresh one, so this screen runs
        // only one provisioning attempt at a time.
        if (easylinkConnector != null) {
            easylinkConnector.stopConnection();
            easylinkConnector = null;
        }
        easylinkConnector = new EasylinkConnector(this);
        startSoundWave();
    }

    private void startSoundWave() {
        // Hides the failure panel that onLinkTimeout may have shown, then starts the sound, the
        // provisioning and the timer together.
        failedLayout.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer = MediaPlayerUtil.playAsset(ChatApplication.getInstance().getApplicationContext(), "sound/shengbo.mp3");
            }
        }).start();
        startLinkNet(wifiPassw);
        // post, not postDelayed, runs the first tick right away. The wheel therefore shows 6 at
        // once, and the timeout fires after 59 more one-second delays, about 59 seconds after the
        // start.
        handler.post(progressRunnable);
    }

    private void onLinkTimeout() {
        // Ends a failed attempt: it stops the ticks, releases the sound, hides and resets the
        // wheel, and zeroes the second count so a new timer would start from 1. It then shows the
        // failure panel and stops the connector. It always runs on the UI thread, either from the
        // last tick or through the handler post in the provisioning callback.
        handler.removeCallbacks(progressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        toppersWheel.setVisibility(View.GONE);
        toppersWheel.reset();
        elapsedSeconds = 0;
        failedLayout.setVisibility(View.VISIBLE);
        if(easylinkConnector != null){
            easylinkConnector.stopConnection();
        }
    }
    
    private void startLinkNet(final String wifiPassw) {
        // Provisioning is configured and started on a worker thread. The callback may therefore
        // arrive off the UI thread, which is why the empty-result path is posted to the handler.
        new Thread() {
            public void run() {
                EzlinkLog.setLogEnable(true);
                easylinkConnector.setProductType(ProductType.LOCAL_TESTER);
                easylinkConnector.setProvisionCallback(new IProvisionCallback() {
                    @Override
                    public void success(String obj) {
                        LogUtil.debug("EdifierS2000LinkNetThree", "startLinkNet = " + obj);
                        // An empty result is treated like a timeout and handed to the UI thread.
                        // Any other result must be JSON with an "IP" field.
                        if (TextUtils.isEmpty(obj)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLinkTimeout();
                                }
                            });
                        } else {
                            try {
                                String ip = new JSONObject(obj).getString("IP");
                                LogUtil.debug("EdifierS2000LinkNetThree", "startLinkNet ip = " + ip);
                                sendUserId(ip);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void fail(String obj) {
                    }
                });
                easylinkConnector.startConnection(wifiPassw);
            }
        }.start();
    }

    private void goToSuccess() {
        // Stores the linked device's sn with false in the preferences, then opens
        // SuccessTipActivity with success_vbox_type 11 and closes this screen. Closing lets
        // onDestroy stop the timer, the sound and the connector.
        VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
        Intent intent = new Intent(EdifierS2000LinkNetThree.this, SuccessTipActivity.class);
        intent.putExtra("success_vbox_type", 11);
        startActivity(intent);
        finish();
    }

    private void sendUserId(String ip) {
        String url = "http://"+ ip +"/httpapi.asp?command=setJDUserID:"+ VboxPrefs.getInstance().getJdUserId();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the exact body "Success" counts as sent. Any other body, or a
                        // network error, is just logged, and linking goes on either way.
                        if("Success".equals(response)){
                            LogUtil.debug("EdifierS2000LinkNetThree", "发送userid成功...");
                        }else{
                            LogUtil.debug("EdifierS2000LinkNetThree", "发送userid失败...");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.debug("EdifierS2000LinkNetThree", "发送userid失败...");
            }
        });
        // The tag groups this request in the Volley queue so it can be cancelled by tag.
        request.setTag("SEND_UUID");
        RequestManager.add(request);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.soundwave_back:
                finish();
                break;
            case R.id.soundwave_three_help:
            case R.id.link_failed_question:
                //常见问题
                if (!StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
                    break;
                }
                intent = new Intent(EdifierS2000LinkNetThree.this, WifiHelpAvtivity.class);
                String url = VboxPrefs.getInstance().getWifiHelpUrl()+"?type=3&publishver="+VboxPrefs.getInstance().getLinkType();
                intent.putExtra("html_url", url);
                startActivity(intent);
                break;
            case R.id.link_failed_video:
                openUrl(VboxPrefs.getInstance().getEdifier2000VideoUrl());
                break;
            case R.id.link_failed_relink:
                //重新连接
                intent = new Intent(EdifierS2000LinkNetThree.this,
                        EdifierS2000LinkNetOne.class);
                // Relinking restarts the flow at step one and closes this screen rather than
                // retrying in place.
                startActivity(intent);
                finish();
                break;
            case R.id.link_failed_change:
                // Asks for confirmation before calling the hard-coded service number. ACTION_CALL
                // dials straight away, which on Android needs the CALL_PHONE permission.
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setListener(new TipDialog.TipListener() {
                    @Override
                    public void onYes() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }

                    @Override
                    public void onNo() {

                    }
                });
                tipDialog.show();
                tipDialog.setContent(getResources().getString(R.string.customer_servic_phone),
                        getResources().getString(R.string.call),
                        getResources().getString(R.string.cancel));
                break;
            default:
                break;
        }
    }

    private void openUrl(String url) {
        // Nothing happens when StringUtils.isNotEmpty rejects the url; otherwise the system picks
        // an app to view it.
        if(!StringUtils.isNotEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent= new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    //每秒更新进度条，计满60秒后按超时处理
    int elapsedSeconds = 0;
    float progressStep = 6;
    /**
     * Each tick adds one second and sets the wheel to 6 per second, so 10 s gives 60. At 60 s the
     * wheel reaches 360, and that tick calls onLinkTimeout instead of rescheduling.
     */
    Runnable progressRunnable = new Runnable() {
        public void run() {
            elapsedSeconds += 1;
            toppersWheel.setProgress((int) (progressStep * elapsedSeconds));
            if (elapsedSeconds < 60) {
                handler.postDelayed(progressRunnable, 1000);
            } else {
                onLinkTimeout();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no pending tick touches the views after destruction, and
        // releases the sound. It then clears isStateSynced and unregisters the listener, so later
        // bind events and validations no longer act on this screen.
        handler.removeCallbacks(progressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        CloudCommandManager.getInstance().isStateSynced = false;
        CloudCommandManager.getInstance().removeConnectionStateListener(connectCallback);
        CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
        if (easylinkConnector != null) {
            easylinkConnector.stopConnection();
            easylinkConnector = null;
        }
    }

    @Override
    protected void onValidated(String gSessionId, String gAccessToken2) {
        super.onValidated(gSessionId, gAccessToken2);
        //走局域网指令通道
        if (CloudCommandManager.getInstance().isStateSynced) {
            CloudCommandManager.getInstance().connectDevice(gSessionId, gAccessToken2, VboxPrefs.getInstance().getJdUserId(), false);
            LogUtil.debug("EdifierS2000LinkNetThree", "local ："
                    + "sn = " + gSessionId +
                    ", vboxid = " + gAccessToken2 +
                    ", userid = " + VboxPrefs.getInstance().getJdUserId());
            goToSuccess();
        }
    }
}
