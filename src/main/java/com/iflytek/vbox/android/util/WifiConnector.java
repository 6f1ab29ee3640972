/*
 * Provisions a device that broadcasts an access point whose SSID starts with DingDong: it enables
 * Wi-Fi, scans for such APs, joins one, then repeatedly sends a JSON connect command with the
 * target network's credentials over UDP, and also over TCP when a cloud address is known, until a
 * reply with the matching id and a success result arrives or a 40-second timeout fires. Timed
 * steps run as messages on a private HandlerThread, and the int state field gates every callback
 * so that events from the enabler, scanner, linker and sockets act only in their phase. stopAll
 * cancels queued messages, detaches and closes the sockets and tries to rejoin the network used
 * before; release also frees the Wi-Fi modules and quits the thread. Outcomes reach the caller
 * through WifiConnectListener.
 */
package com.iflytek.vbox.android.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.localcmd.CmdRequest;
import com.iflytek.vbox.android.localcmd.CmdResult;
import com.iflytek.vbox.android.localcmd.UdpBroadcaster;
import com.iflytek.vbox.embedded.cloudcommand.TcpSocketClient;
import com.ixrivio.speakerapp.LoginNewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WifiConnector implements com.iflytek.utils.wifi.WifiConnector.ConnectListener, WifiEnabler.EnableListener, WifiScanner.ScanListener, UdpBroadcaster.UdpListener, TcpSocketClient.SocketListener {
    private WifiManager wifiManager;

    private HandlerThread handlerThread;
    private Handler handler;

    private WifiEnabler wifiSwitch;
    private WifiScanner wifiScanner;
    private com.iflytek.utils.wifi.WifiConnector wifiLinker;

    /**
     * Set to -1 in connectWifi and then to a fresh random value by buildConnectJson; a reply
     * counts only if its id equals this number as a decimal string.
     */
    private int requestId;

    private static final int MSG_ACTION_SCAN_WIFI = 49;
    private static final int MSG_ACTION_SEND_VCONFIG_UDP = 50;
    private static final int MSG_ACTION_SEND_VCONFIG_TCP = 51;
    private static final int MSG_ACTION_INIT_TCP = 52;
    private static final int MSG_ACTION_CHECK_TIMEOUT = 53;

    /**
     * onMultipleAps hands several candidate APs to the caller, which is expected to choose one and
     * call connectAp.
     */
    public static interface WifiConnectListener {
        public void onSuccess();

        public void onError(int error);

        public void onMultipleAps(List<ScanResult> aps);
    }

    public static final int ERROR_WIFI_SWITCH_FAIL = -1;
    public static final int ERROR_WIFI_DISABLED = -2;
    public static final int ERROR_AP_DISCONNECTED = -3;
    public static final int ERROR_AP_ACK_TIMEOUT = -4;

    private boolean firstRun = true;
    private boolean paused = false;

    private WifiConnectListener listener;
    private Context context;

    private UdpBroadcaster localCmdServer;
    private TcpSocketClient cloudCmdClient;

    /**
     * Normal path: connectWifi sets CONNECT_WIFI, onEnabled moves to SWITCH_WIFI, a single found
     * AP leads to AP_CONNECTING, joining it gives SEND_VCONFIG, and success or stopAll returns to
     * NULL; enableWifi uses WIFI_ENABLING, which returns to NULL after one scan.
     */
    private static final int STATE_NULL = 0;
    private static final int STATE_CONNECT_WIFI = 81;
    private static final int STATE_SWITCH_WIFI = 82;
    private static final int STATE_AP_CONNECTING = 83;
    private static final int STATE_SEND_VCONFIG = 84;
    private static final int STATE_WIFI_ENABLING = 86;
    private int state;

    /**
     * Resent every 100 ms while the send loops run; the loops end when their messages are removed,
     * as stopAll does.
     */
    private String pendingCommand;
    /**
     * BSSID joined before provisioning, recorded only if Wi-Fi was already on; restorePreviousAp
     * uses it to reconnect afterwards.
     */
    private String preLinkBssid;

    public WifiConnector(Context context) {
        this.context = context;
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        // Every message below is handled on handlerThread, one at a time.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ACTION_SCAN_WIFI:
                        LogUtil.debug("AndroidBlue", "扫描wifi ");
                        wifiScanner.startScan();
                        break;
                    case MSG_ACTION_SEND_VCONFIG_UDP:
                        if (localCmdServer != null && pendingCommand != null) {
                            localCmdServer.sendString(pendingCommand);
                            // Each send queues the next one 100 ms later, so the command repeats
                            // about ten times a second until the message is removed or the server
                            // or command is null.
                            handler.sendEmptyMessageDelayed(MSG_ACTION_SEND_VCONFIG_UDP, 100);
                        }
                        break;
                    case MSG_ACTION_SEND_VCONFIG_TCP:
                        if (cloudCmdClient != null && pendingCommand != null) {
                            cloudCmdClient.sendText(pendingCommand);
                            handler.sendEmptyMessageDelayed(MSG_ACTION_SEND_VCONFIG_TCP, 100);
                        }
                        break;
                    case MSG_ACTION_INIT_TCP:
                        // Drops any further queued init requests so only one TCP client start runs
                        // for this batch.
                        this.removeMessages(MSG_ACTION_INIT_TCP);
                        String cloudHost = (String) msg.obj;
                        startCloudClient(cloudHost);
                        break;
                    case MSG_ACTION_CHECK_TIMEOUT:
                        LoginNewActivity.log.info("MSG_ACTION_CHECK_TIMEOUT");
                        // Ignored outside the AP phases, so a timeout that fires after success or
                        // stopAll does nothing.
                        if (state == STATE_AP_CONNECTING || state == STATE_SEND_VCONFIG) {
                            stopAll();
                            LogUtil.debug("AndroidBlue", "AP超时时间： " + java.util.Calendar.getInstance().getTime());
                            if (listener != null) {
                                listener.onError(ERROR_AP_ACK_TIMEOUT);
                            }
                        }
                        break;
                }
            }
        };

        initModules(context);
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtil.debug("AndroidBlue", "finalize");
        // Frees resources if the object is collected without an explicit release; the runtime does
        // not guarantee this runs.
        release();
        super.finalize();
    }

    private void initModules(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiSwitch = new WifiEnabler();
        // Each module gets the shared handler and this object as its listener.
        wifiSwitch.init(context, handler, wifiManager, this);
        wifiScanner = new WifiScanner();
        wifiScanner.init(context, handler, wifiManager, this);
        wifiLinker = new com.iflytek.utils.wifi.WifiConnector();
        wifiLinker.init(context, handler, wifiManager, this);
    }

    public void setListener(WifiConnectListener l) {
        listener = l;
    }

    /**
     * Wi-Fi enabling comes first; the scan starts from onEnabled, and the built command is sent
     * only after the device AP has been joined.
     */
    public void connectWifi(String ssid, String bssid, String pwd, String id) {
        if (wifiSwitch.isWifiEnabled()) {
            preLinkBssid = wifiLinker.getConnectedBssid();
        }
        requestId = -1;
        state = STATE_CONNECT_WIFI;
        wifiSwitch.setEnabled();

        pendingCommand = buildConnectJson(ssid, bssid, pwd, id);

    }

    public void enableWifi() {
        LogUtil.debug("AndroidBlue", "WifiEnable开启wifi，联网 ");
        // If Wi-Fi is already on it scans straight away; otherwise onEnabled starts the scan, and
        // onResults then ends this flow by restoring the previous AP.
        state = STATE_WIFI_ENABLING;
        if (!wifiSwitch.isWifiEnabled()) {
            LogUtil.debug("AndroidBlue", "enable ");
            wifiSwitch.setEnabled();
        } else {
            LogUtil.debug("AndroidBlue", "startScan ");
            wifiScanner.startScan();
        }
    }

    public void stopAll() {
        // State is cleared first so callbacks arriving during teardown are ignored; listeners are
        // detached before closing so close events do not come back, and the socket objects are
        // kept for reuse.
        state = STATE_NULL;
        handler.removeMessages(MSG_ACTION_SCAN_WIFI);
        handler.removeMessages(MSG_ACTION_SEND_VCONFIG_UDP);
        handler.removeMessages(MSG_ACTION_SEND_VCONFIG_TCP);
        handler.removeMessages(MSG_ACTION_INIT_TCP);
        handler.removeMessages(MSG_ACTION_CHECK_TIMEOUT);
        restorePreviousAp();
        if (localCmdServer != null) {
            localCmdServer.setListener(null);
            localCmdServer.closeAsync();
        }
        if (cloudCmdClient != null) {
            cloudCmdClient.clearListeners();
            cloudCmdClient.disconnect();
        }
    }

    /**
     * Unlike stopAll it neither resets state nor restores the previous AP; once the thread quits,
     * the handler processes no more messages, so the object cannot be reused.
     */
    public void release() {
        handler.removeMessages(MSG_ACTION_SCAN_WIFI);
        handler.removeMessages(MSG_ACTION_SEND_VCONFIG_UDP);
        handler.removeMessages(MSG_ACTION_SEND_VCONFIG_TCP);
        handler.removeMessages(MSG_ACTION_INIT_TCP);
        handler.removeMessages(MSG_ACTION_CHECK_TIMEOUT);
        wifiSwitch.release();
        wifiScanner.release();
        wifiLinker.release();
        if (localCmdServer != null) {
            localCmdServer.setListener(null);
            localCmdServer.release();
        }
        if (cloudCmdClient != null) {
            cloudCmdClient.clearListeners();
            cloudCmdClient.release();
        }
        LogUtil.debug("AndroidBlue", "mHandlerThread.quit() ");
        handlerThread.quit();
    }

    /**
     * Called for a single found AP or by the caller after onMultipleAps; any saved profile is
     * removed so the join uses the fixed password, and a 40 000 ms timeout is armed.
     */
    public void connectAp(ScanResult bestAp) {
        LogUtil.debug("AndroidBlue", "connectAp : " + bestAp);

        removeSavedConfig(bestAp);
        LoginNewActivity.log.info("connectAp : " + bestAp.SSID);

        state = STATE_AP_CONNECTING;
        wifiLinker.connectWithPassword(bestAp, "12345678");
        handler.sendEmptyMessageDelayed(MSG_ACTION_CHECK_TIMEOUT, 40 * 1000);
    }

    private void removeSavedConfig(ScanResult bestAp) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Matches with contains because configured SSIDs are normally stored in quotes;
                // only the first match is removed, and the configuration is saved even if nothing
                // matched.
                if (config != null && config.SSID.contains(bestAp.SSID)) {
                    LogUtil.debug("AndroidBlue", "removeWifiCfg : " + config.SSID);
                    wifiManager.removeNetwork(config.networkId);
                    break;
                }
            }
            wifiManager.saveConfiguration();
        }
    }

    // =========================== WifiEnabler回调 ===========================

    @Override
    public void onEnabled() {
        LogUtil.debug("AndroidBlue", "onWifiEnabled ");

        // The connect flow moves on to SWITCH_WIFI before scanning; the enable-only flow keeps its
        // state so onResults can recognise it.
        if (state == STATE_CONNECT_WIFI) {
            state = STATE_SWITCH_WIFI;
            wifiScanner.startScan();
        } else if (state == STATE_WIFI_ENABLING) {
            wifiScanner.startScan();
        }
    }

    @Override
    public void onEnableFailed() {
        // Enable failure is reported only during the connect flow.
        if (state == STATE_CONNECT_WIFI) {
            listener.onError(ERROR_WIFI_SWITCH_FAIL);
        }
    }

    @Override
    public void onDisabled() {

    }

    // =========================== WifiScanner回调 ===========================

    @Override
    public void onUnavailable() {
        // Scanner failures are reported as ERROR_WIFI_DISABLED only while searching for the device
        // AP.
        if (state == STATE_SWITCH_WIFI) {
            listener.onError(ERROR_WIFI_DISABLED);
        }
    }

    @Override
    public void onError() {
        if (state == STATE_SWITCH_WIFI) {
            listener.onError(ERROR_WIFI_DISABLED);
        }
    }

    @Override
    public void onResults(final List<ScanResult> scanResults) {

        if (state == STATE_SWITCH_WIFI) {
            List<ScanResult> foundAps = new ArrayList<ScanResult>(1);
            for (ScanResult ap : scanResults) {
                if (ap.SSID.startsWith("DingDong")) {
                    LogUtil.debug("AndroidBlue", "ap.SSID : " + ap.SSID);
                    foundAps.add(ap);
                }
            }
            // Example: one matching AP is joined at once; two are handed to the caller and the
            // state stays SWITCH_WIFI; none schedules another scan in 500 ms, repeating with no
            // count limit until an AP appears or stopAll removes the message.
            int size = foundAps.size();
            if (size == 1) {
                connectAp(foundAps.get(0));
            } else if (size > 1) {
                listener.onMultipleAps(foundAps);
            } else {
                // 数量=0时继续请求扫描
                handler.sendEmptyMessageDelayed(MSG_ACTION_SCAN_WIFI, 500);
            }
        } else if (state == STATE_WIFI_ENABLING) {
            // The enable-only flow ends after its first scan results.
            state = STATE_NULL;
            restorePreviousAp();
        }
    }

    // =========================== ConnectListener回调 ===========================

    @Override
    public void onConnected(String ssid) {
        // Acts only when the joined network is a DingDong AP during AP_CONNECTING; UDP sending
        // starts at once, while the TCP client starts 1000 ms later and only when a cloud address
        // was found, its send loop beginning in the socket's onConnected.
        if (state == STATE_AP_CONNECTING && ssid.startsWith("DingDong")) {
            state = STATE_SEND_VCONFIG;
            ConnectionQueryPacket packet = new ConnectionQueryPacket(wifiManager);
            String hostAddr = packet.getHostAddress();
            String cloudAddr = packet.getCloudAddress();
            startLocalServer(hostAddr);
            if (cloudAddr != null) {
                Message message = handler.obtainMessage(MSG_ACTION_INIT_TCP, cloudAddr);
                handler.sendMessageDelayed(message, 1000);
            }
            handler.sendEmptyMessage(MSG_ACTION_SEND_VCONFIG_UDP);
        }
    }

    @Override
    public void onTimeout() {
        // A linker timeout while the config is being sent is treated as success.
        if (state == STATE_SEND_VCONFIG) {
            finishConnect();
        }
    }

    @Override
    public void onError(int error) {
        // The linker's error code is dropped; only errors during the AP join reach the caller, as
        // ERROR_AP_DISCONNECTED.
        if (state == STATE_AP_CONNECTING) {
            listener.onError(ERROR_AP_DISCONNECTED);
        }
    }

    // =======================================================================

    private void startLocalServer(String hostAddress) {
        // The first call creates the UDP broadcaster on port 3333; later calls detach and close
        // the existing one before binding it again with this object as listener.
        if (localCmdServer == null) {
            localCmdServer = new UdpBroadcaster(3333, wifiManager);
            localCmdServer.setTarget(hostAddress);
        } else {
            localCmdServer.setListener(null);
            localCmdServer.closeAsync();
        }
        localCmdServer.setListener(this);
        localCmdServer.bindAsync(true);

    }

    private void startCloudClient(String addr) {
        if (cloudCmdClient == null) {
            // Same reuse pattern as the UDP side, using port 3334 and text reads.
            cloudCmdClient = new TcpSocketClient(addr, 3334, TcpSocketClient.ReadMode.Text);
        } else {
            cloudCmdClient.clearListeners();
            cloudCmdClient.disconnect();
        }
        cloudCmdClient.addListener(this);
        cloudCmdClient.connect();
    }

    private void handleResponse(String result) {
        CmdResult cmdResult = JsonUtils.fromJson(result, CmdResult.class);
        // Success needs both result "success" (any case) and the id of the current request; with
        // requestId 12345 the reply id must be "12345". Replies to older requests are ignored.
        if (cmdResult != null && "success".equalsIgnoreCase(cmdResult.result) && ("" + requestId).equalsIgnoreCase(cmdResult.id)) {
            if (state == STATE_SEND_VCONFIG) {
                finishConnect();
            }
        } else if (cmdResult != null && "need_verify".equalsIgnoreCase(cmdResult.result)) {
            if (state == STATE_SEND_VCONFIG) {
            }
        }

    }

    // =========================== LocalCmdServer回调 ===========================

    @Override
    public void onData(byte[] data, int len) {
        // Decodes the first len bytes with the platform default charset.
        String result = new String(data, 0, len);
        if (result != null) {
            handleResponse(result);
        }
    }

    // =========================== CloudCmdClient回调 ===========================

    @Override
    public void onClosed() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onConnected() {
        // The TCP send loop starts 100 ms after the socket connects.
        handler.sendEmptyMessageDelayed(MSG_ACTION_SEND_VCONFIG_TCP, 100);
    }

    @Override
    public void onText(String result) {
        if (result != null) {
            handleResponse(result);
        }
    }

    @Override
    public void onBinary(byte[] bytes, int offset, int len) {
    }

    @Override
    public void onDisconnected() {
    }

    // ===================================================

    private void restorePreviousAp() {
        LogUtil.debug("AndroidBlue", "linkPreviousBssid ");
        // Does nothing if no previous BSSID was recorded, if it is still connected, or if the last
        // scan results no longer contain it.
        if (preLinkBssid != null) {
            String nowBssid = wifiLinker.getConnectedBssid();
            LogUtil.debug("AndroidBlue", "mPreLinkBssid : " + preLinkBssid + ", nowBssid : " + nowBssid);
            if (!preLinkBssid.equals(nowBssid)) {
                // 需要切换到之前连接的网络
                List<ScanResult> ssids = wifiManager.getScanResults();
                LogUtil.debug("AndroidBlue", "ssids.size : " + (ssids == null ? 0 : ssids.size()));
                if (ssids != null) {
                    for (ScanResult ap : ssids) {
                        if (ap.BSSID.equals(preLinkBssid)) {
                            // Rejoins through the saved profile of the first scan result with that
                            // BSSID.
                            wifiLinker.connectSaved(ap);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void finishConnect() {
        state = STATE_NULL;
        // stopAll runs before onSuccess, so the caller hears of success after teardown and the
        // switch back to the previous network have started.
        stopAll();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private String buildConnectJson(String ssid, String bssid, String pwd, String id) {
        // The credentials are serialized first and nested as a string inside the CmdRequest, so
        // the params value is JSON inside JSON.
        String params = JsonUtils.toJson(new WifiCredentials(ssid, bssid, pwd));
        // Seeds Random with the current time; the id lies between 0 and Integer.MAX_VALUE minus 1.
        requestId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
        return JsonUtils.toJson(new CmdRequest("" + requestId, "connectwifi", id, params));
    }

}
