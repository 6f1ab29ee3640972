/*
 * Sets up a speaker's Wi-Fi over Bluetooth LE and shows how far the setup has got. startLinking
 * reads the network and BleDevice from the launching intent and passes them to
 * BleManager.configureWifi. The BLE listeners post codes 53, 55 and 56 to uiHandler, which lights
 * step labels or swaps the progress panel for the failure panel. A one-second countdown in
 * progressRunnable ends in failure if nothing finishes first, while cloudListener's bind event
 * leads to goToSuccess. onDestroy undoes what startLinking registered and stops BLE and sound-wave
 * sending.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.ble.WifiConfigListener;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.AppUtils;

public class AfantyLinkingNetActivity extends BaseActivity implements View.OnClickListener {

  private TextView netOneText;
  private TextView netTwoText;
  private TextView netThreeText;
  private TextView netFourText;
  private TextView progressText;
  private int highlightColor;
  private int grayColor;
  private ImageView backButton;
  private ImageView backButton2;
  private String wifiName;
  private String wifiNameTail;
  private String wifiPassword;
  private LinearLayout progressLayout;
  private LinearLayout failedLayout;
  private TextView relinkText;
  private TextView questionText;
  private TextView videoText;
  private TextView changeText;
  private String wifiBssid;
  private List<ScanResult> scanResults = new ArrayList<ScanResult>();
  private PopupWindow popupWindow = null;

  /**
   * Seconds counted by progressRunnable; the first tick runs at once, so index 30 (timeOutTime) is
   * reached after 29 delays, about 29 seconds after startLinking.
   */
  private int progressIndex = 0;
  private float progressRatio = 6.0f;
  private int timeOutTime = 30;
  private int deviceFindState = -1;
  private static BleManager bleManager;
  private BleDevice bleDevice;
  boolean isLinkking = false;
  boolean isTimeOut = false;
  private List<BleDevice> bleDeviceList = new ArrayList<BleDevice>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.afanty_linkingnet_layout);
    initNetViews();
    startLinking();
  }

  /**
   * Connects and opens the success page only while isStateSynced is true, which startLinking sets
   * and onDestroy clears, so a call after teardown does nothing.
   */
  @Override
  protected void onValidated(String username, String password) {
    super.onValidated(username, password);
    if (CloudCommandManager.getInstance().isStateSynced) {
      CloudCommandManager.getInstance().connectDevice(username, password, VboxPrefs.getInstance().getJdUserId(), false);
      goToSuccess();
    }
  }


  /**
   * Binds the failure panel's actions to onClick; the panel stays as the layout defines it until
   * message 56 makes it visible.
   */
  private void initFailedViews() {
    failedLayout = (LinearLayout) findViewById(R.id.link_failed);
    relinkText = (TextView) findViewById(R.id.link_failed_relink);
    questionText = (TextView) findViewById(R.id.link_failed_question);
    videoText = (TextView) findViewById(R.id.link_failed_video);
    changeText = (TextView) findViewById(R.id.link_failed_change);
    backButton2 = (ImageView) findViewById(R.id.aplink_two_back2);
    backButton2.setOnClickListener(this);
    relinkText.setOnClickListener(this);
    questionText.setOnClickListener(this);
    videoText.setOnClickListener(this);
    changeText.setOnClickListener(this);
    setKeyHandlingEnabled(false);
  }

  @Override
  protected void onDestroy() {
    LogUtil.debug("AndroidBlue", "onDestroy");
    super.onDestroy();
    // Removes the callbacks and listener added in startLinking so later BLE or cloud events do not
    // reach this finished page.
    bleManager.removeCallback(bleCallback);
    CloudCommandManager.getInstance().isStateSynced = false;
    CloudCommandManager.getInstance().removeConnectionStateListener(cloudListener);
    CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());

    // Clears the global linking flag set in startLinking, then stops sound-wave sending and drops
    // the BLE link.
    LinkState.isLinking = false;
    SoundWaveSender.getInstance().stop();
    bleManager.disconnect();
  }

  /**
   * Created on the main thread, so message handling and the progressRunnable posts all run on the
   * UI thread. Returning false lets Handler's own handleMessage run as well.
   */
  Handler uiHandler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        // Sent from the WifiConfigListener's onDone: first two steps lit, progress shown as 50.
        case 53:
          netOneText.setTextColor(highlightColor);
          netTwoText.setTextColor(highlightColor);
          progressText.setText("50");
          break;
        // Sent from bleCallback.onWifiConnected: remaining steps lit, progress shown as 100.
        case 55:
          netThreeText.setTextColor(highlightColor);
          netFourText.setTextColor(highlightColor);
          progressText.setText("100");
          break;
        // Failure, sent on BLE connect failure or countdown timeout; it can arrive twice, which
        // leaves the same panels shown.
        case 56:
          progressLayout.setVisibility(View.GONE);
          failedLayout.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }

      return false;
    }
  });

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.aplink_two_back:
      case R.id.aplink_two_back2:
        finish();
        break;

      // Reopens the device search without finishing this page.
      case R.id.link_failed_relink:

        Intent intent1 = new Intent(this, AfantyLinkNetSearchActivity.class);
        startActivity(intent1);
        break;
      case R.id.link_failed_question:
        // Opens help only when a help URL is stored. The query carries type=1, the app version
        // name passed through stripNonDigits, and the stored link type.
        if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())) {
          String from = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(AppUtils.getVersionName(ChatApplication.getAppContext(), false));
          Intent intent = new Intent(this, WifiHelpAvtivity.class);
          intent.putExtra("html_url", VboxPrefs.getInstance().getWifiHelpUrl() + "?type=1&ver=" + from + "&publishver="
              + VboxPrefs.getInstance().getLinkType());
          startActivity(intent);
        }
        break;
      case R.id.link_failed_video:
        openUrl(VboxPrefs.getInstance().getNewApVideoUrl());
        break;
      case R.id.link_failed_change:
        // The dialog is shown before setContent fills its message and button texts.
        final TipDialog call = new TipDialog(this);

        call.setListener(new TipDialog.TipListener() {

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
        call.show();
        call.setContent(getResources().getString(R.string.customer_servic_phone),
            getResources().getString(R.string.call),
            getResources().getString(R.string.cancel));
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing unless StringUtils.isNotEmpty accepts the URL; otherwise hands it to whatever app
   * handles ACTION_VIEW.
   */
  private void openUrl(String videoUrl) {
    if (StringUtils.isNotEmpty(videoUrl)) {
      Uri uri = Uri.parse(videoUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
    }
  }

  private void initNetViews() {
    // White marks a finished step; the labels start in the layout's own colour.
    highlightColor = getResources().getColor(R.color.white);
    grayColor = getResources().getColor(R.color.gray);
    backButton = (ImageView) findViewById(R.id.aplink_two_back);
    backButton.setOnClickListener(this);
    netOneText = (TextView) findViewById(R.id.link_net_one);
    netTwoText = (TextView) findViewById(R.id.link_net_two);
    netThreeText = (TextView) findViewById(R.id.link_net_three);
    netFourText = (TextView) findViewById(R.id.link_net_four);
    progressText = (TextView) findViewById(R.id.link_pro_tv);
    progressLayout = (LinearLayout) findViewById(R.id.relativeLayout1);
    progressLayout.setVisibility(View.VISIBLE);
    initFailedViews();
  }

  /**
   * Requires the extras wifiName, wifiPassw, wifibssid and BLE that
   * AfantyWifiPassActivity.submitWifi puts in; a missing extras bundle or BLE device throws. The
   * cloud listener and BLE callback are registered before configureWifi so early events are not
   * lost.
   */
  private void startLinking() {
    CloudCommandManager.getInstance().isStateSynced = true;
    CloudCommandManager.getInstance().addConnectionStateListener(cloudListener);
    CloudCommandManager.getInstance().setCurrentBssidOrSn("");
    bleManager = BleManager.getInstance();
    bleManager.addCallback(bleCallback);
    bleManager.init(this, bleCallback);

    Intent intent = this.getIntent();
    wifiName = intent.getExtras().getString("wifiName");
    wifiPassword = intent.getExtras().getString("wifiPassw");
    wifiBssid = intent.getExtras().getString("wifibssid");
    bleDevice = intent.getExtras().getParcelable("BLE");
    LinkState.isLinking = true;


    // Keeps the last six characters of the encoded name; an encoded string of 20 characters gives
    // characters 14 to 19, and one shorter than six makes substring throw.
    String encryptedName = ImrCodec.encode(wifiName);
    wifiNameTail = encryptedName.substring(encryptedName.length() - 6, encryptedName.length());
    String jdUserId = VboxPrefs.getInstance().getJdUserId();
    LogUtil.info("AndroidBlue", "mac = " + bleDevice.getAddress() + ", sn = " + bleDevice.getSn());

    // Of the listener's methods, onWifiStatus only logs and onMessage does nothing. onDone posts
    // message 53 and turns the link_net_ing label red.
    bleManager.configureWifi(wifiName, wifiBssid, wifiPassword, jdUserId, bleDevice, new WifiConfigListener() {
      @Override
      public void onWifiStatus(final int state) {
        AfantyLinkingNetActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            LogUtil.error("AndroidBlue", "AfantyLinkingNetActivity onState: state = " + state);
          }
        });
      }

      @Override
      public void onMessage(final String message) {
        AfantyLinkingNetActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }

      @Override
      public void onDone() {
        AfantyLinkingNetActivity.this.uiHandler.sendEmptyMessage(53);
        LogUtil.error("AndroidBlue", "AfantyLinkingNetActivity Link_PprivicesNet ");
        TextView tv = (TextView) findViewById(R.id.link_net_ing);
        tv.setTextColor(getResources().getColor(R.color.RED_color));
      }
    });

    // Removing first keeps a repeated startLinking from running two countdowns at once.
    uiHandler.removeCallbacks(progressRunnable);
    uiHandler.post(progressRunnable);
  }


  /**
   * Reacts only to bind events. A cloud bind reconnects and goes straight to success, while a
   * local bind is passed to validateThen with the stored local bind info and secret.
   */
  private CloudCommandManager.ConnectionStateListener cloudListener = new CloudCommandManager.ConnectionStateListener() {
    @Override
    public void onBindSuccess(boolean cloud) {
      LogUtil.debug("AndroidBlue", "收到bindSuccess消息，来自于：" + cloud + ",(true表示云端)");
      CloudCommandManager instance = CloudCommandManager.getInstance();
      if (cloud) {
        instance.reconnectCloud();
        goToSuccess();
      } else {
        validateThen(instance.getLocalBindInfo(), instance.getLocalBindSecret());
      }
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {

    }
  };

  /**
   * Counts one tick per second by reposting itself with a 1000 ms delay until progressIndex equals
   * timeOutTime.
   */
  private Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      progressIndex++;
      // Equality works because the index rises by exactly one per tick. On timeout it shows
      // failure, marks isTimeOut, stops BLE and sound wave, and does not repost.
      if (progressIndex == timeOutTime) {
        LogUtil.debug("AndroidBlue", "progressRunnable 超时了");
        uiHandler.sendEmptyMessage(56);
        isTimeOut = true;
        bleManager.disconnect();
        SoundWaveSender.getInstance().stop();
        uiHandler.removeCallbacks(progressRunnable);
        return;
      }
      uiHandler.postDelayed(progressRunnable, 1000);
    }
  };

  /**
   * Only onWifiConnected (message 55) and onConnectFailed (message 56) change the screen; a
   * failure does not stop the countdown.
   */
  private BleManager.BleCallback bleCallback = new BleManager.BleCallback() {
    @Override
    public void onInitResult(int stateId) {

    }

    @Override
    public void onDeviceFound(BleDevice bleDevices) {

    }

    @Override
    public void onWifiConnected() {
      AfantyLinkingNetActivity.this.uiHandler.sendEmptyMessage(55);
      LogUtil.info("AndroidBlue", "AfantyLinkingNetActivity onWifiConnected");
    }

    @Override
    public void onConnectFailed() {
      LogUtil.error("AndroidBlue", "AfantyLinkingNetActivity Ble连接失败");
      AfantyLinkingNetActivity.this.uiHandler.sendEmptyMessage(56);
    }

    @Override
    public void onDeviceMessage(String message) {
      LogUtil.debug("AndroidBlue", "AfantyLinkingNetActivity device msg :" + message);
    }
  };

  /**
   * Stores the current device serial as the linked name, opens the success page and finishes this
   * page so Back does not return to it.
   */
  private void goToSuccess() {
    String sn = CloudCommandManager.getInstance().getCurrentDeviceSn();
    VboxPrefs.getInstance().setLinkVboxName(sn, false);
    Intent intent = new Intent(this, LinkNetSuccessActivity.class);
    intent.putExtra("success_title", getString(R.string.success_title_dingdong));
    startActivity(intent);
    finish();
  }
}
