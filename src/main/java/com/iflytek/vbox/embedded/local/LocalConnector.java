/*
 * Runs the local link to a device. JSON text arriving through onData is parsed into broadcast and
 * bind-success entities whose encrypted vid and uid are decrypted before they go to LocalListener.
 * A TCP or SSL socket carries framed packets. Its bytes pass through PacketAssembler back into the
 * message methods here. All connection steps are Runnables posted on the supplied Handler. connect
 * stores the target and posts connectRunnable, onConnected starts a 5 second heartbeat and a 10
 * second watchdog that only payloads push back, and errors or disconnects retry after 5 seconds.
 * The watchdog, disconnect and stopAll clear the target, so retries stop until connect is called
 * again.
 */
package com.iflytek.vbox.embedded.local;

import android.os.Handler;
import android.util.Base64;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.localcmd.UdpBroadcaster;
import com.iflytek.vbox.android.localcmd.UdpBroadcaster.UdpListener;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcommand.CipherUtils;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector.CloudConnectState;
import com.iflytek.vbox.embedded.cloudcommand.CommandMessage;
import com.iflytek.vbox.embedded.cloudcommand.ConfirmMessage;
import com.iflytek.vbox.embedded.cloudcommand.ErrorMessage;
import com.iflytek.vbox.embedded.cloudcommand.PacketAssembler;
import com.iflytek.vbox.embedded.cloudcommand.PacketAssembler.MessageListener;
import com.iflytek.vbox.embedded.cloudcommand.PacketSender;
import com.iflytek.vbox.embedded.cloudcommand.PayloadMessage;
import com.iflytek.vbox.embedded.cloudcommand.PingMessage;
import com.iflytek.vbox.embedded.cloudcommand.RequestMessage;
import com.iflytek.vbox.embedded.cloudcommand.ResponseMessage;
import com.iflytek.vbox.embedded.cloudcommand.ResultMessage;
import com.iflytek.vbox.embedded.cloudcommand.SslSocketConnection;
import com.iflytek.vbox.embedded.cloudcommand.TcpSocketClient;
import com.iflytek.vbox.embedded.cloudcommand.TcpSocketClient.ReadMode;
import com.iflytek.vbox.embedded.cloudcommand.TcpSocketClient.SocketListener;
import com.iflytek.vbox.embedded.cloudcommand.TextMessage;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;
import com.ixrivio.speakerapp.ChatApplication;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalConnector implements UdpListener, MessageListener,
        SocketListener {

    /**
     * Current socket, replaced in connectRunnable and set to null by stop and reset. The send
     * methods call it inside try, so with no client they return false.
     */
    private TcpSocketClient tcpClient;

    private LocalListener listener;

    /**
     * Receives raw socket bytes from onBinary and reports parsed messages through the
     * MessageListener methods below.
     */
    private PacketAssembler receiver;

    /**
     * Frames every outgoing ping and data packet; one instance serves all connections of this
     * connector.
     */
    private PacketSender packer;

    /**
     * Stays 0 until onConnected sets it to 2, so sends before the first connection pass 0.
     */
    private byte protocolVersion;

    /**
     * Read from VboxPrefs on each successful connection and attached to every data packet; null
     * before the first one.
     */
    private String token;

    /**
     * Every connection Runnable is posted here, so teardown, reconnect and heartbeat steps run one
     * at a time in posting order.
     */
    private Handler handler;

    private UdpBroadcaster udpServer;

    /**
     * Holds the last state reported through onStateChanged.
     */
    private CloudConnectState state = CloudConnectState.Disconnected;

    /**
     * Target of the last connect call. An empty ip means no target: connectRunnable then returns
     * at once, and isSameTarget accepts any new target.
     */
    private String ip;
    private int port;
    private boolean useSsl;

    public LocalConnector(Handler handler, LocalListener listener) {
        this.listener = listener;

        receiver = new PacketAssembler(this);
        packer = new PacketSender("test10", 12, 21, System.currentTimeMillis());
        this.handler = handler;
    }

    /**
     * Releases any earlier broadcaster after detaching its listener, so it no longer calls back
     * here, then binds a new one asynchronously.
     */
    public void startUdp() {

        if (udpServer != null) {
            udpServer.setListener(null);
            udpServer.release();
            udpServer = null;
        }

        udpServer = new UdpBroadcaster(ChatApplication.getAppContext(), 2345);

        udpServer.setListener(this);
        udpServer.bindAsync(true);
    }

    /**
     * Drops a pending connect and posts stopRunnable, which also shuts the UDP side; disconnect
     * posts resetRunnable instead, which leaves UDP running.
     */
    public void stopAll() {
        handler.removeCallbacks(connectRunnable);
        handler.post(stopRunnable);
    }

    public void disconnect() {
        handler.removeCallbacks(connectRunnable);
        handler.post(resetRunnable);
    }

    /**
     * Synchronized so concurrent callers store ip, port and useSsl together. A call with the same
     * host, port and TLS flag is ignored while a target is set; any other call replaces a queued
     * connect with one posted now.
     */
    public synchronized void connect(String host, int port, boolean useTls) {
        if (isSameTarget(host, port, useTls)) {
            return;
        }

        this.ip = host;
        this.port = port;
        this.useSsl = useTls;
        handler.removeCallbacks(connectRunnable);
        handler.post(connectRunnable);
    }

    public CloudConnectState getState() {
        return state;
    }

    private boolean isSameTarget(String ip, int port, boolean useTls) {
        return StringUtils.isNotEmpty(this.ip) && this.ip.equals(ip) && (this.port == port) && this.useSsl == useTls;
    }

    @Override
    public void onError(Exception ex) {
        handler.removeCallbacks(connectRunnable);
        handler.postDelayed(connectRunnable, 5000);
    }

    @Override
    public void onConnected() {

        token = VboxPrefs.getInstance().getJdUserId();
        protocolVersion = 2;
        state = CloudConnectState.Connected;

        if (listener != null) {
            listener.onStateChanged(state);
        }
        handler.removeCallbacks(heartbeatRunnable);
        handler.post(heartbeatRunnable);

        handler.removeCallbacks(reconnectRunnable);
        handler.postDelayed(reconnectRunnable, 1000 * 10);
    }

    @Override
    public void onText(String text) {

    }

    @Override
    public void onBinary(byte[] buf, int offset, int count) {
        receiver.onData(buf, offset, count);
    }

    @Override
    public void onDisconnected() {

        state = CloudConnectState.Disconnected;

        if (listener != null) {
            listener.onStateChanged(state);
        }

        handler.removeCallbacks(connectRunnable);
        handler.postDelayed(connectRunnable, 5000);

        handler.removeCallbacks(heartbeatRunnable);
        handler.removeCallbacks(reconnectRunnable);
    }

    @Override
    public void onData(byte[] buf, int len) {

        String strMessage = new String(buf, 0, len);
        if (StringUtils.isNotEmpty(strMessage)) {
            try {
                JSONObject item = new JSONObject(strMessage);
                String type = item.getString("type");
                // Called only as a check: a missing sn throws here.
                item.getString("sn");

                if ("broadcast".equals(type)) {

                    BroadcastEntity resultMsg = JsonUtils.fromJson(strMessage,
                            BroadcastEntity.class);

                    // Decryption runs only when vid, ssid and sn are present; otherwise vboxId
                    // keeps what the JSON gave.
                    if (StringUtils.isNotBlank(resultMsg.vid)
                            && resultMsg.ssid != null && resultMsg.sn != null) {

                        // key: last 8 characters of the encoded ssid + sn
                        String ssidAndsn = resultMsg.ssid + resultMsg.sn;
                        String cryResult = ImrCodec.encode(ssidAndsn);

                        // For a 12-character encoding this takes indices 4 through 11.
                        String aesPwd = cryResult.substring(
                                cryResult.length() - 8, cryResult.length());

                        // A vid that is not valid Base64 makes decode throw
                        // IllegalArgumentException, which the catch logs, dropping the whole
                        // message.
                        byte[] aesPlaintext = Base64.decode(resultMsg.vid,
                                Base64.DEFAULT);
                        byte[] aesbytes = CipherUtils.decrypt(aesPlaintext,
                                aesPwd.getBytes());
                        // A null result from decrypt leaves vboxId as parsed.
                        if (null != aesbytes) {
                            resultMsg.vboxId = new String(aesbytes);
                        }

                    }

                    // Broadcasts are forwarded even without a decrypted vboxId, as long as sn is
                    // non-empty.
                    if (resultMsg != null && StringUtils.isNotEmpty(resultMsg.sn)) {
                        resultMsg.timestamp = System.currentTimeMillis();

                        if (listener != null) {
                            listener.onBroadcast(resultMsg);
                        }
                    }

                } else if ("bindsuccess".equals(type)) {


                    LogUtil.info("LocalConnector", "local 1 ");
                    BindSuccessEntity resultMsg = JsonUtils.fromJson(strMessage,
                            BindSuccessEntity.class);

                    // Also requires uid, because userId and vboxId are both decrypted with the
                    // same derived key.
                    if (StringUtils.isNotBlank(resultMsg.vid)
                            && StringUtils.isNotBlank(resultMsg.uid)
                            && resultMsg.ssid != null && resultMsg.sn != null) {

                        // key: last 8 characters of the encoded ssid + sn
                        String ssidAndsn = resultMsg.ssid + resultMsg.sn;
                        String cryResult = ImrCodec.encode(ssidAndsn);

                        String aesPwd = cryResult.substring(
                                cryResult.length() - 8, cryResult.length());

                        byte[] uiDplaintext = Base64.decode(resultMsg.uid,
                                Base64.DEFAULT);
                        byte[] uiDbytes = CipherUtils.decrypt(uiDplaintext,
                                aesPwd.getBytes());
                        if (null != uiDbytes) {
                            resultMsg.userId = new String(uiDbytes);
                        }

                        byte[] vboxPlaintext = Base64.decode(resultMsg.vid,
                                Base64.DEFAULT);
                        byte[] vboxbytes = CipherUtils.decrypt(vboxPlaintext,
                                aesPwd.getBytes());
                        if (null != vboxbytes) {
                            resultMsg.vboxId = new String(vboxbytes);
                        }
                    }

                    // Unlike a broadcast, a bind success is forwarded only when vboxId is
                    // non-empty, whether decrypted or taken from the JSON.
                    if (resultMsg != null
                            && StringUtils.isNotEmpty(resultMsg.sn)
                            && StringUtils.isNotEmpty(resultMsg.vboxId)) {

                        LogUtil.info("LocalConnector", "local 2");
                        if (listener != null) {
                            LogUtil.info("LocalConnector", "local 3");
                            LogUtil.info("LocalConnector",
                                    "local 4 mLocalListener = " + listener);
                            listener.onBindSuccess(resultMsg);
                        }
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                // Only JSON and Base64 failures are caught; either one discards the message after
                // logging.
                LogUtil.info("LocalConnector", "local 5 e = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPing(PingMessage msg) {
        // Pings are only logged and do not push back the watchdog.
        LogUtil.info("rkw", "test_Q_onHeartBeat");
    }

    @Override
    public void onCommand(CommandMessage msg) {

    }

    @Override
    public void onRequest(RequestMessage msg) {

    }

    @Override
    public void onResponse(ResponseMessage msg) {

    }

    @Override
    public void onConfirm(ConfirmMessage msg) {

    }

    @Override
    public void onPayload(PayloadMessage msg) {
        // Each payload moves the watchdog 10 seconds out, so a link with no payload for 10 seconds
        // is reset by reconnectRunnable.
        handler.removeCallbacks(reconnectRunnable);
        handler.postDelayed(reconnectRunnable, 1000 * 10);

        LogUtil.debug("LocalConnector",
                "onRetransMessage --3-- " + msg.getPayloadText());

        if (listener != null) {
            listener.onPayload(msg);
        }
    }

    @Override
    public void onError(ErrorMessage msg) {

    }

    @Override
    public void onText(TextMessage msg) {

    }

    @Override
    public void onResult(ResultMessage msg) {

    }

    @Override
    public void onClosed() {

    }

    /**
     * Tears down any old client before building a new one, so only the newest client has this
     * connector as listener. useSsl chooses SslSocketConnection over TcpSocketClient. State
     * becomes Connecting once connect() is started and Connected later in onConnected.
     */
    private Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {

            // After stop or reset has cleared ip, pending retries end here.
            if (StringUtils.isEmpty(ip)) {
                return;
            }

            handler.removeCallbacks(heartbeatRunnable);
            handler.removeCallbacks(reconnectRunnable);

            if (tcpClient != null) {
                // Listeners are detached before disconnect so the old client's callbacks no longer
                // reach this connector.
                tcpClient.clearListeners();
                tcpClient.disconnect();
                tcpClient = null;
            }

            if (useSsl) {
                tcpClient = new SslSocketConnection(ip, port,
                        ReadMode.Binary);
            } else {
                tcpClient = new TcpSocketClient(ip, port,
                        ReadMode.Binary);
            }

            tcpClient.addListener(LocalConnector.this);
            tcpClient.connect();
            state = CloudConnectState.Connecting;

            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    };

    /**
     * Same teardown as resetRunnable, plus releasing the UDP broadcaster.
     */
    private Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            if (udpServer != null) {
                udpServer.setListener(null);
                udpServer.release();
                udpServer = null;
            }

            handler.removeCallbacks(heartbeatRunnable);
            handler.removeCallbacks(reconnectRunnable);

            if (tcpClient != null) {
                tcpClient.clearListeners();
                tcpClient.disconnect();
                tcpClient = null;
            }

            // Clearing the target ends the retry loop and lets a later connect to the same host
            // and port pass isSameTarget.
            ip = "";
            port = 0;

            state = CloudConnectState.Disconnected;

            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    };

    private Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {

            handler.removeCallbacks(heartbeatRunnable);
            handler.removeCallbacks(reconnectRunnable);

            if (tcpClient != null) {
                tcpClient.clearListeners();
                tcpClient.disconnect();
                tcpClient = null;
            }

            ip = "";
            port = 0;

            state = CloudConnectState.Disconnected;

            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    };

    private Runnable heartbeatRunnable = new Runnable() {

        @Override
        public void run() {
            // Keeps reposting every 5 seconds even when sendHeartbeat returns false, until a
            // teardown, a connect attempt or onDisconnected removes it.
            sendHeartbeat();
            handler.postDelayed(heartbeatRunnable, 1000 * 5);
        }
    };

    // drops the connection when no payload arrived within the watchdog delay
    private Runnable reconnectRunnable = new Runnable() {

        @Override
        public void run() {
            // disconnect() clears ip through resetRunnable, so a watchdog timeout closes the link
            // without an automatic reconnect.
            disconnect();
        }
    };

    /**
     * Returns true only after a ping was written; false with no client, no stream or an exception.
     */
    private boolean sendHeartbeat() {
        boolean result = false;

        if (tcpClient != null) {
            try {
                OutputStream stream = tcpClient.getOutputStream();
                if (stream != null) {
                    packer.sendPing(stream);

                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Passes the first len bytes of buf to packer.sendSigned with the token, protocol version,
     * byte 1 and an empty string. The log shows buf.length, not len. Any exception, including a
     * missing client, yields false.
     */
    public boolean sendCompressed(byte[] buf, int len) {
        LogUtil.debug("jdoe", "压缩前size:" + buf.length);
        boolean result = false;

        try {
            OutputStream stream = tcpClient.getOutputStream();
            if (stream != null) {
                packer.sendSigned(stream, protocolVersion, token,
                        (byte) 1, "", buf, len);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same inputs as sendCompressed, but through packer.send.
     */
    public boolean sendRaw(byte[] buf, int len) {
        LogUtil.debug("jdoe", "未压缩size:" + buf.length);
        boolean result = false;

        try {
            OutputStream stream = tcpClient.getOutputStream();
            if (stream != null) {
                packer.send(stream, protocolVersion, token,
                        (byte) 1, "", buf, len);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean sendRaw(byte[] buf) {
        return sendRaw(buf, buf.length);
    }

    public boolean sendCompressed(byte[] buf) {
        return sendCompressed(buf, buf.length);
    }

    /**
     * Encodes as UTF-8 before sendRaw; Java always supports UTF-8, so the catch is not expected to
     * run.
     */
    public boolean sendText(String text) {
        boolean result = false;

        try {
            result = sendRaw(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean sendTextCompressed(String text) {
        boolean result = false;

        try {
            result = sendCompressed(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Receives decoded UDP entities, payload messages and every state change; each call is skipped
     * while the listener is null.
     */
    public interface LocalListener {

        void onBroadcast(BroadcastEntity entity);

        void onBindSuccess(BindSuccessEntity entity);

        void onPayload(PayloadMessage msg);

        void onStateChanged(CloudConnectState state);
    }
}
