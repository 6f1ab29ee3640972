/*
 * Runs the network-provisioning screen for a speaker device. On creation it reads the Wi-Fi name,
 * password and BSSID from the launching intent and starts three channels at once: a BLE scan that
 * configures each device it finds, a background thread that repeatedly calls Neeze.send with the
 * credentials, and a UDP handshake on a random port. Progress reaches the views only through
 * message codes posted to uiHandler, while timeoutRunnable ticks once a second and swaps in the
 * failure layout after 60 ticks. A cloud bind or a validated local bind opens the success screen,
 * and onDestroy tears down the channels and listeners that startLinking set up.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.broadcom.neeze.Neeze;
import com.iflytek.utils.soundwavetransfer.SoundWaveSender;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.ble.BleManager;
import com.iflytek.vbox.android.ble.WifiConfigListener;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.UdpHandshake;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.droidparts.util.AppUtils;

public class XinchengLinkTwoActivity extends BaseActivity implements View.OnClickListener,UdpHandshake.Completion{

    private static final String TAG = "afanty_link_";
    /**
     * Message codes handled by uiHandler: Link_PprivicesNet sets progress to 90, Link_success to
     * 100, and Link_Timeout swaps in the failure layout.
     */
    private static final int Link_PprivicesNet = 53;
    private static final int Link_success = 55;
    private static final int Link_Timeout = 56;

    private String wifiName;
    private String wifiBssid;
    private String wifiPassword;
    private int ipAddress;
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();
    private PopupWindow popupWindow = null;
    /**
     * Static and shared: startLinking assigns it from BleManager.getInstance(), and onDestroy
     * dereferences it, so startLinking must have run before teardown.
     */
    private static BleManager bleManager;
    private TextView stepOneText, stepTwoText, stepThreeText, stepFourText, progressText;
    private int whiteColor;
    private int grayColor;
    private ImageView backButton,backButton2;
    private UdpHandshake udpHandshake;
    /**
     * Counts runs of timeoutRunnable and is compared with == against timeoutSeconds, so the
     * timeout fires on exactly the 60th run.
     */
    private int elapsedSeconds = 0;
    private float progressFactor = 6;
    private int timeoutSeconds = 60;
    boolean linkTimedOut = false;
    /**
     * Set in startLinking to the last six characters of the ImrCodec encoding of the Wi-Fi name.
     */
    private String snSuffix;
    private List<BleDevice> foundDevices = new ArrayList<BleDevice>();
    private BleDevice selectedDevice;
    private Thread smartConfigThread = null;
    /**
     * Loop condition of smartConfigThread; clearing it is the only way the send loop ends, because
     * the loop never checks the interrupt flag.
     */
    private boolean smartConfigRunning = false;
    private LinearLayout relativeLayout;
    private LinearLayout linkFailedLayout;
    private TextView relinkButton,questionButton,videoButton,changeButton;
    /**
     * True while linking, so leaving asks for confirmation; the Link_Timeout case clears it so
     * that leaving after a failure goes straight back to step one.
     */
    private boolean dialogEnabled = true;
    private ImageView wifiIcon;
    
    /**
     * The handler is created with the activity on the UI thread, so BLE and UDP callbacks on other
     * threads update the views by sending message codes here instead of touching views directly.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Link_PprivicesNet:
                    stepTwoText.setTextColor(whiteColor);
                    stepThreeText.setTextColor(whiteColor);
                    progressText.setText("90");
                    break;
                case Link_success:
                    stepTwoText.setTextColor(whiteColor);
                    stepThreeText.setTextColor(whiteColor);
                    stepFourText.setTextColor(whiteColor);
                    progressText.setText("100");
                    break;
                case Link_Timeout:
                    dialogEnabled = false;
                    relativeLayout.setVisibility(View.GONE);
                    linkFailedLayout.setVisibility(View.VISIBLE);
                    // The failure screen's relink image is picked by locale country: "CN" gets
                    // relink_normal and every other country gets the English variant.
                    String country = getResources().getConfiguration().locale.getCountry();
                    if ("CN".equals(country)) {
                        relinkButton.setBackgroundResource(R.drawable.relink_normal);
                    } else {
                        relinkButton.setBackgroundResource(R.drawable.relink_normal_english);;
                    }
                    LogUtil.debug("dev","country = "+country);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which is the
            // default no-op here.
            return false;
        }
    });
    
    private CloudCommandManager.ConnectionStateListener cloudBindListener = new CloudCommandManager.ConnectionStateListener() {

        @Override
        public void onConnectStateChanged(boolean status) {
            
        }

        @Override
        public void onBindSuccess(boolean isCloud) {
            LogUtil.error(TAG, "收到bindSuccess消息，来自于：" + isCloud + ",(true表示云端)");
            // A cloud bind finishes linking at once; a local bind must first pass validateThen
            // with the stored bind info and secret.
            if(isCloud) {
                //绑定成功
                CloudCommandManager.getInstance().reconnectCloud();
                onLinkSuccess();
            }
            else {
                String localBindUrl = CloudCommandManager.getInstance().getLocalBindInfo();
                // Only local bind info that starts with "BCSS1" is validated; empty or differently
                // prefixed info is ignored, and the screen keeps waiting until the timeout.
                if(!TextUtils.isEmpty(localBindUrl) && localBindUrl.startsWith("BCSS1")) {
                    validateThen(localBindUrl, CloudCommandManager.getInstance().getLocalBindSecret());
                }
            }
        }
        
    };
    
    private BleManager.BleCallback bleListener = new BleManager.BleCallback() {

        @Override
        public void onWifiConnected() {
            uiHandler.sendEmptyMessage(Link_success);
            LogUtil.debug(TAG, "AfantyLinkTwoActivity onWifiConnected");
        }

        @Override
        public void onConnectFailed() {
            LogUtil.error(TAG, "AfantyLinkTwoActivity Ble连接失败");
        }

        @Override
        public void onDeviceMessage(String msg) {
            LogUtil.info(TAG, "AfantyLinkTwoActivity device msg :" + msg);
        }

        @Override
        public void onDeviceFound(BleDevice device) {
            LogUtil.error(TAG, "AfantyLinkTwoActivity onDeviceFind =" + device.getSn());
            // Lookup relies on BleDevice.equals: a device already in the list is replaced with the
            // newer object, and any other device is appended.
            if (foundDevices.contains(device)) {
                int indexOf = foundDevices.indexOf(device);
                foundDevices.set(indexOf, device);
            } else {
                foundDevices.add(device);
            }
            // Every found device becomes the selected one and starts configuration right away;
            // startDeviceLink stops the scan first.
            selectedDevice = device;
            startDeviceLink();
        }

        @Override
        public void onInitResult(int status) {
            // Scanning starts only for init status 0; any other status leaves the scan off, and
            // only the timeout then ends the screen.
            if (status == 0) {
                LogUtil.error(TAG, "AfantyLinkTwoActivity onInitResult");
                bleManager.startScan();
            }
        }
    };
    
    //计时，60秒后提示超时
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // startLinking posts the first run immediately and each run reposts itself after 1000
            // ms, so run 60 happens about 59 seconds after linking starts.
            elapsedSeconds++;
            if (elapsedSeconds == timeoutSeconds) {
                LogUtil.info(TAG, "progressRunnable 超时了");

                uiHandler.sendEmptyMessage(Link_Timeout);
                linkTimedOut = true;
                // Only BLE and the sound-wave sender stop here; the Neeze thread and the UDP
                // handshake keep running until onDestroy.
                bleManager.stop();
                SoundWaveSender.getInstance().stop();
                uiHandler.removeCallbacks(timeoutRunnable);
                return;
            }
            uiHandler.postDelayed(timeoutRunnable, 1000);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xincheng_linkingnet_layout);
        
        initViews();
        // Must follow initViews, because handler messages and the timeout write to the views it
        // looks up.
        startLinking();
    }

    @Override
    protected void onValidated(String slot,String vboxHostPort) {
        super.onValidated(slot, vboxHostPort);
        // isStateSynced is set true in startLinking and false in onDestroy, so validation results
        // that arrive after teardown are ignored.
        if(CloudCommandManager.getInstance().isStateSynced) {
            CloudCommandManager.getInstance().connectDevice(slot,vboxHostPort, VboxPrefs.getInstance().getJdUserId(), false);
            onLinkSuccess();
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    
    //初始化连网失败布局
    private void initLinkFailedViews() {
        linkFailedLayout = (LinearLayout) findViewById(R.id.link_failed);
        relinkButton = (TextView) findViewById(R.id.link_failed_relink);
        questionButton = (TextView) findViewById(R.id.link_failed_question);
        videoButton = (TextView) findViewById(R.id.link_failed_video);
        changeButton = (TextView) findViewById(R.id.link_failed_change);
        backButton2 = (ImageView) findViewById(R.id.aplink_two_back2);
        backButton2.setOnClickListener(this);
        relinkButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        setKeyHandlingEnabled(false);
    }
    
    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
        // Each channel and listener that startLinking registered is stopped or removed here so
        // that a later visit to this screen starts clean.
        uiHandler.removeCallbacks(timeoutRunnable);
        bleManager.removeCallback(bleListener);
        CloudCommandManager.getInstance().isStateSynced = false;
        CloudCommandManager.getInstance().removeConnectionStateListener(cloudBindListener);
        
        CloudCommandManager.getInstance().setCurrentBssidOrSn(CloudCommandManager.getInstance().getCurrentBssidOrSn());
        LinkState.isLinking = false;
        SoundWaveSender.getInstance().stop();
        bleManager.stop();
        stopSmartConfig();
        udpHandshake.stop();
        udpHandshake.clearCompletion();
    }

    /**
     * Clearing the flag ends the send loop once the current Neeze.send returns; join then blocks
     * the caller until the thread exits, and nulling the field lets a later startSmartConfig build
     * a new thread.
     */
    private void stopSmartConfig() {
        smartConfigRunning = false;
        if(smartConfigThread != null) {
            smartConfigThread.interrupt();
            try {
                smartConfigThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            smartConfigThread = null;
        }
    }
    
    
    @Override
    public void onClick(View v) {
    	// Both back buttons and relink go through showExitDialog2, so they share its confirmation
    	// behaviour.
    	switch (v.getId()) {
    	case R.id.aplink_two_back://返回
    		showExitDialog2();
    		break;
    	case R.id.aplink_two_back2://返回
    		showExitDialog2();
    		break;
    	case R.id.link_failed_relink://重连
    		showExitDialog2();
    		break;
    	case R.id.link_failed_question://常见问题
    		// The help page opens only when a help URL is stored; its query adds type=1, the
    		// digits of the app version name and the stored link type.
    		if( StringUtils.isNotEmpty(VboxPrefs.getInstance().getWifiHelpUrl())){
	    		String versioncode = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(AppUtils.getVersionName(ChatApplication.getInstance(), false));
	    		Intent intents = new Intent(this,WifiHelpAvtivity.class);
	    		intents.putExtra("html_url", VboxPrefs.getInstance().getWifiHelpUrl()+"?type="+1+"&ver="+versioncode+"&publishver="+ VboxPrefs.getInstance().getLinkType());
	    		startActivity(intents);
    		}
    		break;
    	case R.id.link_failed_video://操作视频
    		openUrl(VboxPrefs.getInstance().getNewApVideoUrl());
    		break;
    	case R.id.link_failed_change://更换设备
    		TipDialog tipDialog2 = new TipDialog(XinchengLinkTwoActivity.this);
            tipDialog2.setListener(new TipDialog.TipListener() {
				
				@Override
				public void onNo() {}
				
				@Override
				public void onYes() {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:4000000000"));
					startActivity(intent);
					
				}
			});
            tipDialog2.show();
            tipDialog2.setContent(getResources().getString(R.string.servic_phone_num), getResources().getString(R.string.call), getResources().getString(R.string.cancel));
    		break;
		default:
			break;
		}
    }
    /**
     * While dialogEnabled is set it asks for confirmation first. FLAG_ACTIVITY_CLEAR_TOP returns
     * to XinchengLinkOneActivity if it is already in the task and closes this screen, which runs
     * onDestroy.
     */
    private void showExitDialog2() {
        if(dialogEnabled) {
            TipDialog tipDialog = new TipDialog(XinchengLinkTwoActivity.this);
            tipDialog.setListener(new TipDialog.TipListener() {

                @Override
                public void onNo() {

                }

                @Override
                public void onYes() {
                    Intent intent = new Intent(XinchengLinkTwoActivity.this, XinchengLinkOneActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            tipDialog.show();
            tipDialog.setContent(getResources().getString(R.string.afanty_link_tip), getResources().getString(R.string.confirm_ok), getResources().getString(R.string.cancel));
        }
        else {
            Intent intent = new Intent(XinchengLinkTwoActivity.this, XinchengLinkOneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key reports as handled, so none reach default processing; back is routed to the
        // exit dialog instead of finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog2();
        }
        return true;
    }
    
    /**
     * Does nothing when isNotEmpty rejects the URL, so an unconfigured video link makes the button
     * a no-op.
     */
    private void openUrl(String url){
		if(StringUtils.isNotEmpty(url)){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(intent);
		}
	}
    
    private void initViews() {
        whiteColor = getResources().getColor(R.color.white);
        grayColor = getResources().getColor(R.color.gray);
        
        backButton = (ImageView) findViewById(R.id.aplink_two_back);
        backButton.setOnClickListener(this);
        wifiIcon = (ImageView) findViewById(R.id.link_net_wifi_icon);

        stepOneText = (TextView) findViewById(R.id.link_net_one);
        stepTwoText = (TextView) findViewById(R.id.link_net_two);
        stepThreeText = (TextView) findViewById(R.id.link_net_three);
        stepFourText = (TextView) findViewById(R.id.link_net_four);
        progressText = (TextView) findViewById(R.id.link_pro_tv);
        
        relativeLayout = (LinearLayout) findViewById(R.id.relativeLayout1);
        // The progress layout starts visible; the failure layout appears only through the
        // Link_Timeout message.
        relativeLayout.setVisibility(View.VISIBLE);
        initLinkFailedViews();
    }
    
    private void startLinking() {
        // Enables onValidated handling and registers for bind events before any channel starts, so
        // an early bind is not missed.
        CloudCommandManager.getInstance().isStateSynced = true;
        CloudCommandManager.getInstance().addConnectionStateListener(cloudBindListener);
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");
        bleManager = BleManager.getInstance();
        bleManager.addCallback(bleListener);
        bleManager.init(this, bleListener);
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the launching activity must supply
        // wifiName, wifiPassw and wifibssid.
        wifiName = intent.getExtras().getString("wifiName");
        wifiPassword = intent.getExtras().getString("wifiPassw");
        wifiBssid = intent.getExtras().getString("wifibssid");
        LinkState.isLinking = true;
        
        String encodeWifiName = ImrCodec.encode(wifiName);
        // Needs an encoded name of at least six characters, otherwise substring throws; for an
        // encoded length of 10 it keeps characters 4 through 9.
        snSuffix = encodeWifiName.substring(encodeWifiName.length() - 6, encodeWifiName.length());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        // One port is shared by the UDP handshake and the Neeze broadcasts, so both channels refer
        // to the same listener.
        int port = generatePort();
        String loginUserId = VboxPrefs.getInstance().getJdUserId();
        udpHandshake = new UdpHandshake(this, port, loginUserId);
        udpHandshake.setCompletion(this);
        udpHandshake.start();
        // Nulling the reference makes startSmartConfig build a new Thread, because a Thread object
        // cannot be started twice.
        resetSmartConfig();
        startSmartConfig(port);

        uiHandler.removeCallbacks(timeoutRunnable);
        uiHandler.post(timeoutRunnable);
    }

    private int generatePort() {
        // nextInt(8975) yields 0 to 8974, so the port falls between 1024 and 9998, above the
        // privileged range.
        int port = new Random().nextInt(8975) + 1024;
        LogUtil.debug("UdpBinder", "port = " + port);
        return port;
    }

    private void resetSmartConfig() {
        smartConfigThread = null;
        smartConfigRunning = true;
    }

    private void startSmartConfig(final int port) {
        smartConfigRunning = true;
        Neeze.SetPacketInterval(20);

        if (smartConfigThread == null) {
            smartConfigThread = new Thread() {
                @Override
                public void run() {
                    LogUtil.debug(TAG,
                            "smartconfig 联网：" + wifiName + ", " + port + ", " + ipAddress);
                    // Sends back to back with no pause of its own, so the packet rate depends on
                    // Neeze.send and the interval set above.
                    while (smartConfigRunning) {
                        Neeze.send(wifiName, wifiPassword, ipAddress, port, "REPLACE_WITH_KEY");
                    }
                }
            };
        }
        // start() is outside the null check, so calling this with an already started thread throws
        // IllegalThreadStateException; resetSmartConfig prevents that on the first run.
        smartConfigThread.start();
    }

    private void startDeviceLink() {
        // Stopping the scan first means only the device that triggered this call gets configured.
        bleManager.stopScan();
        String loginUserId = VboxPrefs.getInstance().getJdUserId();
        LogUtil.debug(TAG, "mac = " + selectedDevice.getAddress() + ", sn = " + selectedDevice.getSn());
        bleManager.configureWifi(wifiName,wifiBssid, wifiPassword, loginUserId, selectedDevice, new WifiConfigListener() {
            
            @Override
            public void onWifiStatus(final int state) {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        LogUtil.error(TAG, "AfantyLinkTwoActivity onState: state = "+ state);
                        
                    }
                });
            }
            
            @Override
            public void onMessage(String sn) {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                    }
                });
            }
            
            @Override
            public void onDone() {
                // onDone can arrive off the UI thread, so progress goes through uiHandler and the
                // label change goes through runOnUiThread.
                uiHandler.sendEmptyMessage(Link_PprivicesNet);
                LogUtil.error(TAG, "AfantyLinkTwoActivity Link_PprivicesNet ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView descriptionText = (TextView) findViewById(R.id.link_net_ing);
                        descriptionText.setTextColor(getResources().getColor(R.color.RED_color));
                    }
                });
            }
        });
    }
    
    private void onLinkSuccess() {
    	// Saves the current device serial as the linked name, opens the success screen, then
    	// finishes, which triggers the onDestroy teardown.
    	VboxPrefs.getInstance().setLinkVboxName(CloudCommandManager.getInstance().getCurrentDeviceSn(),false);
    	
    	Intent intent = new Intent(this, LinkNetSuccessActivity.class);
    	intent.putExtra("success_title", getString(R.string.success_title_dingdong));
    	startActivity(intent);
        finish();
    }

    @Override
    public void onComplete() {
        uiHandler.sendEmptyMessage(Link_success);
    }

}
