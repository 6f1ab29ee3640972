package com.ixrivio.speakerapp;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.broadcom.neeze.Neeze;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.utils.soundwavetransfer.WaveTrackPlayer;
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
import com.ixrivio.speakerapp.data.StatsReporter;

public abstract class AbsLinkNetThreeActivity extends BaseActivity implements View.OnClickListener,
        WaveTrackPlayer.PlaybackCallback {
    private ImageView backImage;
    private TextView helpText;
    private MediaPlayer mediaPlayer = null;
    private ProgressWheel progressWheel;
    private String wifiName;
    private String wifiPassword;
    private String wifiBssid;
    private Thread sendThread = null;
    private LinearLayout failedLayout; /*连接失败的界面*/
    private TextView relinkText;
    private TextView questionText;
    private TextView videoText;
    private TextView changeText;
    private RelativeLayout linkNetThreeLayout;
    private Handler handler2;
    private int wifiLocalIp;
    private String randomCode;
    private boolean sending = false;
    private AudioManager audioManager;
    private int savedVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_link_net_three_layout);
        initViews();
        initData();
    }

    private void initViews() {
        initFailedViews();
        backImage = (ImageView) findViewById(R.id.soundwave_back);
        backImage.setOnClickListener(this);
        helpText = (TextView) findViewById(R.id.soundwave_three_help);
        helpText.setOnClickListener(this);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
        linkNetThreeLayout = (RelativeLayout) findViewById(R.id.link_net_three_layout);
        failedLayout.setOnClickListener(this);
        initSubclassViews();
    }

    protected abstract void initSubclassViews();


    private void initData() {
        resetState();
        setKeyHandlingEnabled(false);
        CloudCommandManager.getInstance().isStateSynced = true;
        CloudCommandManager.getInstance().addConnectionStateListener(bindListener);
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int stm = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.9);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, stm, AudioManager.FLAG_PLAY_SOUND);
        Bundle bundle = getIntent().getExtras();
        wifiName = bundle.getString("wifiName");
        wifiPassword = bundle.getString("wifiPassw");
        wifiBssid = bundle.getString("wifibssid");
        wifiLocalIp =  bundle.getInt("wifilocalip");
        randomCode =  bundle.getString("get_random_code");
        handler2 = new Handler();
        startSending();
        startTransfer();
    }

    private void startTransfer() {
        failedLayout.setVisibility(View.GONE);
        handler2.postDelayed(sendConfigTask, 1000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayerUtil.playAsset(ChatApplication.getInstance().getApplicationContext(), "sound/shengbo.mp3");
            }
        }).start();
    }

    private void startSending() {
        sending = true;
        Neeze.SetPacketInterval(20);
        if (sendThread == null) {
            sendThread = new Thread() {
                @Override
                public void run() {
                    while (sending) {
                        Neeze.send(wifiName, StringUtils.isEmpty(randomCode) ? wifiPassword : wifiPassword + '\u000e' + randomCode, wifiLocalIp);
                    }
                }
            };
        }
        sendThread.start();
    }

    private void initFailedViews() {
        failedLayout = (LinearLayout) findViewById(R.id.link_failed);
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

    private void resetState() {
        sendThread = null;
        sending = true;
    }

    private void stopSending() {
        sending = false;
        if (sendThread != null) {
            sendThread.interrupt();
            try {
                sendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendThread = null;
        }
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

    /**
    * 连接成功
    */
    private void goToSuccess() {
        stopTransfer();
        VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(), false);
        Intent intent = new Intent(this, SuccessTipActivity.class);
        intent.putExtra("success_vbox_type", getLinkType());
        startActivity(intent);
        finish();
    }

    protected abstract int getLinkType();

    @Override
    protected void onValidated(String productId, String iotId) {
        super.onValidated(productId, iotId);
        if (CloudCommandManager.getInstance().isStateSynced) {
            CloudCommandManager.getInstance().connectDevice(productId, iotId, VboxPrefs.getInstance().getJdUserId(), false);
            goToSuccess();
        }
    }

    CloudCommandManager.ConnectionStateListener bindListener = new CloudCommandManager.ConnectionStateListener() {
        @Override
        public void onConnectStateChanged(boolean isConnected) {
        }

        @Override
        public void onBindSuccess(boolean isCloud) {
            LogUtil.debug("dev", "test_Q_收到bindSuccess消息，来自于：" + isCloud +",(true表示云端)");
            if (isCloud) {
                goToSuccess();
            } else {
                validateThen(CloudCommandManager.getInstance().getLocalBindInfo(), CloudCommandManager.getInstance().getLocalBindSecret());
            }
        }
    };

    Runnable sendConfigTask = new Runnable() {
        @Override
        public void run() {
            SoundWaveSender.getInstance().sendShort(wifiName, wifiPassword, randomCode, wifiBssid, AbsLinkNetThreeActivity.this);
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_failed_relink:
                Intent intent = new Intent(AbsLinkNetThreeActivity.this, getRetryActivity());
                startActivity(intent);
                break;
            case R.id.soundwave_three_help:
            case R.id.link_failed_question:
                if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
                    Intent help = new Intent(AbsLinkNetThreeActivity.this, WifiHelpAvtivity.class);
                    // H5 的 url + 设备类型
                    help.putExtra("html_url", VboxPrefs.getInstance().getWifiHelpUrl() + "?type=" + getLinkType() + "&publishver=" + VboxPrefs.getInstance().getLinkType());
                    startActivity(help);
                }
                break;
            case R.id.link_failed_video:
                setVolume(getLinkType());
                break;
            case R.id.link_failed_change:
                CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
                    @Override
                    public void bind(ViewHolder viewHolder, final BaseCustomDialog dialog) {
                        viewHolder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        viewHolder.setText2(R.id.btn_ok, getString(R.string.call));
                        viewHolder.setTextColor2(R.id.btn_cancel, getResources().getColor(R.color.color_1481fd));
                        viewHolder.setTextColor2(R.id.btn_ok, getResources().getColor(R.color.color_1481fd));
                        viewHolder.setText2(R.id.tv_content, getString(R.string.customer_servic_phone));
                        viewHolder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:4000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        viewHolder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.soundwave_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    private void setVolume(int linkType) {
        switch (linkType) {
            case 3:
                openUrl(VboxPrefs.getInstance().getYouthUrl());
                break;
            case 4:
                openUrl(VboxPrefs.getInstance().getHl01VideoUrl());
                break;
            case 5:
                openUrl(VboxPrefs.getInstance().getOl01VideoUrl());
                break;
            case 6:
                openUrl(VboxPrefs.getInstance().getHl02VideoUrl());
                break;
            case 7:
                openUrl(VboxPrefs.getInstance().getEdifierVideoUrl());
                break;
            case 8:
                openUrl(VboxPrefs.getInstance().getCl01VideoUrl());
                break;
            case 9:
                openUrl(VboxPrefs.getInstance().getA3VideoUrl());
                break;
            case 10:
                openUrl(VboxPrefs.getInstance().getSonyVideoUrl());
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
     * 停止声波发送，释放音频并重置进度
     */
    private void resetLinking() {
        SoundWaveSender.getInstance().stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler2.removeCallbacks(sendConfigTask);
        handler2.removeCallbacks(progressTask);
        progressWheel.setVisibility(View.GONE);
        progressWheel.reset();
        tickCount = 0;
    }

    @Override
    public void onBackPressed() {
        stopTransfer();
        finish();
    }

    @Override
    public void onPlaybackStart() {

    }

    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetLinking();
                if (ChatApplication.isDebug) {
                    StatsReporter.getInstance().reportVboxEdit(ChatApplication.getAppContext(), "1", "", "0", "超时时间到了", "");
                }
                dismissDialog();
                failedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPlaybackStop() {

    }

    int tickCount = 0;

    float degreesPerStep = 0;

    @Override
    public void onDuration(int duration) {
        if (duration != 0) {
            degreesPerStep = (360 / (duration + 1));
            handler2.post(progressTask);
        }
    }

    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            tickCount += 1;
            progressWheel.setProgress((int) (degreesPerStep * tickCount));
            handler2.postDelayed(progressTask, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
        stopSending();
        SoundWaveSender.getInstance().stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler2.removeCallbacks(sendConfigTask);
        handler2.removeCallbacks(progressTask);
        CloudCommandManager.getInstance().isStateSynced = false;
        CloudCommandManager.getInstance().removeConnectionStateListener(bindListener);
        CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
    }

    /**
     * 停止声波发送并释放音频
     */
    private void stopTransfer() {
        try {
            SoundWaveSender.getInstance().stop();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract Class getRetryActivity();


}
