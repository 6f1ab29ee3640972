/*
 * Keeps one long-lived socket to a cloud server and tracks two states: localState for this side's
 * link and dstState for the recipient peer. The server address first comes from preferences and is
 * then refreshed through an HTTP config request. connectSocket opens a plain or SSL socket,
 * onConnected sends a handshake and starts a heartbeat, and incoming bytes pass through
 * PacketAssembler, which calls back the on* message methods here. Retries, heartbeats and a
 * 50-second silence watchdog run as numbered messages on a private HandlerThread, and disconnect
 * cancels them all.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.MonitorCollector;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.StringResponse;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.EncryptedVboxRequest;
import com.iflytek.vbox.embedded.network.http.ErrorAwareResponseListener;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.NullHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.ServerAddress;
import com.iflytek.log.Logger;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接通道
 */
public class CloudConnector implements PacketAssembler.MessageListener, TcpSocketClient.SocketListener {

    public enum CloudConnectState {
        Connecting, Connected, Disconnected
    }

    /**
     * Owner callbacks; onStateChanged always reports dstState, never localState, which goes to
     * ConnectionCallback as a boolean instead.
     */
    public interface ConnectorListener {
        void onStateChanged(CloudConnectState state);

        void onBindInfo(String sn, String deviceId, CloudConnectState state);

        void onReturnCode(int code);

        void onRandomCode(String code);

        void onResultMessage(ResultMessage resultMessage);

        void onPayloadMessage(PayloadMessage payloadMessage);
    }

    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * localState follows this side's socket. dstState follows the recipient as reported by server
     * messages, and it is reset to Disconnected whenever the socket drops.
     */
    private CloudConnectState localState = CloudConnectState.Disconnected;
    private CloudConnectState dstState = CloudConnectState.Disconnected;
    private ConnectorListener listener;
    private PacketAssembler assembler;
    /**
     * Last non-empty code from a TextMessage; a bindsuccess whose result equals it is accepted
     * just like one naming senderId.
     */
    private String randomCode = "";
    private boolean isRemote;

    /**
     * Values last read from preferences; applyServerAddress compares the server's answer with them
     * to decide whether to reconnect.
     */
    private String cloudIp;
    private String cloudPort;
    private String cloudKey;
    private boolean cloudIsSsl;

    /**
     * Target of connectSocket, filled by applyCloudInfo or applyServerAddress.
     */
    private String host;
    private int port;
    private boolean useSsl;
    private TcpSocketClient socket;
    /**
     * Holds the key and time offset; it is replaced when the address changes and reused across
     * socket reconnects.
     */
    private PacketSender packetSender;
    private byte senderType;
    private String senderId;
    private byte recipientType;
    private String recipientId;
    /**
     * Set when return code 0 first arrives and a query is queued. It is cleared on every connect
     * and disconnect, so code 0 triggers at most one query per connection.
     */
    private boolean queryPending;
    private ConnectionCallback stateCallback;

    public interface ConnectionCallback {
        void onConnectionChanged(boolean isConnected);
    }

    public void setStateCallback(ConnectionCallback callback) {
        this.stateCallback = callback;
    }


    /**
     * Each connector starts its own HandlerThread; every numbered message below runs on it one at
     * a time, so delayed retries never overlap.
     */
    public CloudConnector(boolean isRemote, ConnectorListener listener) {

        this.listener = listener;
        this.assembler = new PacketAssembler(this);
        this.isRemote = isRemote;

        handlerThread = new HandlerThread("CloudConnector");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // 69 rebuilds the socket; it is posted five seconds after a socket error or a
                    // drop.
                    case 69:
                        connectSocket();
                        break;

                    // 71 only disconnects, and because disconnect detaches the listener, no
                    // reconnect is scheduled from it.
                    case 71:
                        disconnect();
                        break;

                    // 72 is the silence watchdog. Each onPing pushes it 50 seconds out, so it
                    // fires only after that long with no ping, payload or command. It disconnects,
                    // then calls onDisconnected to report the drop and schedule a reconnect.
                    case 72:
                        disconnect();
                        onDisconnected();
                        break;

                    // 70 sends a heartbeat and re-posts itself, giving a ping every ten seconds
                    // until clearMessages removes it.
                    case 70:
                        sendHeartbeat();
                        handler.sendEmptyMessageDelayed(70, 10000);
                        break;

                    // 80 repeats the address lookup with reconnect false, so cached settings are
                    // reused only while localState is Disconnected.
                    case 80:
                        requestCloudAddress(false);
                        break;

                    case 73:
                        sendQuery();
                        break;

                    // 81 carries server time in seconds from a subtype-7 command, and the offset
                    // to local milliseconds goes to PacketSender before reconnecting. For example,
                    // text 100 at local time 100250 gives 100*1000-100250 = -250. Empty or null
                    // text, as from subtype 6, drops the link and re-requests the address 100 ms
                    // later.
                    case 81:
                        String timestamp = (String) msg.obj;
                        if (StringUtils.isNotEmpty(timestamp)) {
                            if (packetSender != null) {
                                packetSender.setTimeOffset(Long.parseLong(timestamp) * 1000 - System.currentTimeMillis());
                                connectSocket();
                            }
                        } else {
                            disconnect();
                            handler.sendEmptyMessageDelayed(80, 100);
                        }
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    /**
     * When run by the garbage collector, cancels queued messages and stops the looper thread.
     */
    @Override
    protected void finalize() throws Throwable {
        clearMessages();
        handlerThread.quit();
        super.finalize();
    }

    /**
     * Connects at once from cached preferences, then asks the config URL for the current address,
     * whose answer may replace the connection through applyServerAddress. With reconnect false,
     * the cache is used only when not already connecting or connected. An HTTP error or failed
     * response retries through message 80 after five seconds.
     */
    private void requestCloudAddress(boolean reconnect) {

        cloudIp = VboxPrefs.getInstance().getCloudIp();
        cloudPort = VboxPrefs.getInstance().getCloudPort();
        cloudIsSsl = VboxPrefs.getInstance().getCloudIsSsl();
        byte[] keyBytes = Base64.decode(VboxPrefs.getInstance().getCloudKey(), Base64.DEFAULT);
        // The stored key is kept encrypted; the first eight chars of this digest form its DES key,
        // the same derivation applyServerAddress uses to write it. A failed decrypt leaves the
        // earlier cloudKey in place.
        String tmp = StringUtils.digest("%$examplekey");
        tmp = tmp.substring(0, 8);
        byte[] keyTmp = CipherUtils.decrypt(keyBytes, tmp.getBytes());
        if (keyTmp != null) {
            cloudKey = new String(keyTmp);
        }
        if ((reconnect || localState == CloudConnectState.Disconnected)
                && StringUtils.isNotEmpty(cloudIp) && StringUtils.isNotEmpty(cloudPort) && StringUtils.isNotEmpty(cloudKey)) {
            applyCloudInfo(cloudIp, cloudPort, cloudKey, cloudIsSsl);
        }

        ApiRequest apiRequest = new ApiRequest<>(NullHolder.EMPTY);
        EncryptedVboxRequest<ServerAddress> cloudConfigRequest;
        cloudConfigRequest = new EncryptedVboxRequest<>(ServerUrls.getCloudConfigUrl(), apiRequest, new ErrorAwareResponseListener<ServerAddress>(
                new ErrorAwareResponseListener.Callback<ResponseWrapper<ServerAddress>>() {
                    @Override
                    public void onSuccess(ResponseWrapper<ServerAddress> result) {
                        if (result != null && result.respParam != null) {
                            applyServerAddress(result.respParam);
                        }
                    }

                    @Override
                    public void onFailure(ResponseWrapper<ServerAddress> result) {
                        handler.sendEmptyMessageDelayed(80, 5000);
                        LogUtil.info("CloudAddress", "获取云端地址失败");
                    }
                }),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessageDelayed(80, 5000);
                        LogUtil.info("CloudAddress", "获取云端地址失败222");
                    }
                },
                ServerAddress.typeToken());
        RequestManager.add(cloudConfigRequest);
    }

    private void applyServerAddress(ServerAddress address) {

        // Long.decode also accepts hex or octal forms. This offset takes effect only when the
        // address changed; otherwise the existing PacketSender keeps its own offset.
        long offset = Long.decode(address.timestamp) - System.currentTimeMillis();
        String key = CloudAddressDecoder.decode(address.key, address.ip, address.port, address.timestamp);
        // Reconnects only when ip, preferred port, decoded key or SSL choice differs from the
        // cache; an identical answer leaves the live socket alone. New values are saved first,
        // with the key re-encrypted and Base64-encoded in the form requestCloudAddress reads back.
        if (!address.ip.equals(cloudIp)
                || !address.getPreferredPort().equals(cloudPort)
                || !key.equals(cloudKey)
                || address.hasSslPort() != cloudIsSsl) {

            VboxPrefs.getInstance().setCloudIp(address.ip);
            byte[] bytes = key.getBytes();
            String tmp = StringUtils.digest("%$examplekey");
            tmp = tmp.substring(0, 8);
            bytes = CipherUtils.encrypt(bytes, tmp.getBytes());
            String encodedKey = new String(Base64.encode(bytes, Base64.DEFAULT));
            VboxPrefs.getInstance().setCloudKey(encodedKey);
            VboxPrefs.getInstance().setCloudPort(address.getPreferredPort());
            VboxPrefs.getInstance().setCloudIsSsl(address.hasSslPort());

            host = address.ip;
            port = Integer.parseInt(address.getPreferredPort());
            useSsl = address.hasSslPort();
            // Level 11 when created as remote, 21 otherwise; applyCloudInfo makes the same choice.
            int senderLevel = isRemote ? 11 : 21;
            packetSender = new PacketSender(key, 12, senderLevel, offset);
            connectSocket();
        }
    }

    /**
     * The cached port must be numeric or Integer.parseInt throws. The time offset starts at 0
     * until a subtype-7 command or a changed server address supplies one.
     */
    private void applyCloudInfo(String ip, String port, String key, boolean ssl) {
        host = ip;
        this.port = Integer.parseInt(port);
        this.useSsl = ssl;
        int senderLevel = isRemote ? 11 : 21;
        packetSender = new PacketSender(key, 12, senderLevel, 0);
        connectSocket();
    }

    public CloudConnectState getLocalState() {
        return localState;
    }

    public CloudConnectState getDstState() {
        return dstState;
    }

    public void setSender(int senderType, String senderId) {
        this.senderId = senderId;
        this.senderType = (byte) senderType;
    }

    public void setRecipient(int recipientType, String recipientId) {
        this.recipientId = recipientId;
        this.recipientType = (byte) recipientType;
    }

    public void connect() {
        requestCloudAddress(true);
    }

    /**
     * Detaches and closes any previous socket first, so it is no longer registered with this
     * listener. State becomes Connecting before connect so observers see it during the attempt,
     * and queryPending resets per connection; always returns true.
     */
    private boolean connectSocket() {
        if (socket != null) {
            socket.removeListener(this);
            socket.disconnect();
        }

        if (useSsl) {
            socket = new SslSocketConnection(host, port, TcpSocketClient.ReadMode.Binary);
        } else {
            socket = new TcpSocketClient(host, port, TcpSocketClient.ReadMode.Binary);
        }
        socket.addListener(this);
        localState = CloudConnectState.Connecting;
        socket.connect();
        queryPending = false;
        return true;
    }

    /**
     * Cancels every queued message, including heartbeat and reconnect, and removes the listener
     * before closing, so no reconnect gets scheduled. Without a socket nothing is reported; always
     * returns true.
     */
    public boolean disconnect() {
        LogUtil.debug("LocalConnector", "disconnect");
        clearMessages();
        if (socket != null) {
            socket.removeListener(this);
            localState = CloudConnectState.Disconnected;
            if (stateCallback != null) {
                stateCallback.onConnectionChanged(false);
            }
            dstState = CloudConnectState.Disconnected;
            listener.onStateChanged(dstState);
            queryPending = false;
            socket.disconnect();
        }
        return true;
    }

    /**
     * Closes the socket but leaves the listener, queued messages and both states as they are.
     */
    public void closeSocket() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Lists every code the handler uses, so none survives a disconnect to reconnect later.
     */
    private void clearMessages() {
        handler.removeMessages(69);
        handler.removeMessages(71);
        handler.removeMessages(81);
        handler.removeMessages(70);
        handler.removeMessages(72);
        handler.removeMessages(73);
        handler.removeMessages(80);
    }

    /**
     * Returns false with no socket or no output stream; a write exception is printed and also
     * gives false.
     */
    private boolean sendHeartbeat() {
        boolean sended = false;
        if (socket != null) {
            try {
                OutputStream os = socket.getOutputStream();
                if (os != null) {
                    packetSender.sendPing(os);
                    sended = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sended;
    }

    /**
     * Needs a non-blank recipientId and sends a query naming recipientType and recipientId.
     */
    public boolean sendQuery() {
        boolean sended = false;
        if (socket != null && StringUtils.isNotBlank(recipientId)) {
            try {
                OutputStream os = socket.getOutputStream();
                if (os != null) {
                    packetSender.sendQuery(os, recipientType, recipientId);
                    sended = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sended;
    }

    public boolean sendStatusQuery() {
        boolean sended = false;
        if (socket != null) {
            try {
                OutputStream os = socket.getOutputStream();
                if (os != null) {
                    packetSender.sendStatusQuery(os);
                    sended = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sended;
    }

    //发送压缩数据
    public boolean sendSigned(byte[] data, int length) {
        LogUtil.info("CloudData", "压缩前size:" + data.length);
        boolean sended = false;
        try {
            OutputStream os;
            os = socket.getOutputStream();
            if (os == null) {
                sended = false;
            } else {
                packetSender.sendSigned(os, senderType, senderId, recipientType, recipientId, data, length);
                sended = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sended;
    }

    //发送未压缩数据
    public boolean sendPlain(byte[] data, int length) {
        LogUtil.info("CloudData", "未压缩size:" + data.length);
        boolean sended = false;
        try {
            OutputStream os;
            os = socket.getOutputStream();
            if (os == null) {
                sended = false;
            } else {
                packetSender.send(os, senderType, senderId, recipientType, recipientId, data, length);
                sended = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sended;
    }

    public boolean sendPlain(byte[] data) {
        return sendPlain(data, data.length);
    }

    public boolean sendSigned(byte[] data) {
        return sendSigned(data, data.length);
    }

    /**
     * Encodes as UTF-8, so the UTF-8 byte count, not the char count, becomes the length.
     */
    public boolean sendPlain(String data) {
        boolean sended = false;
        try {
            sended = sendPlain(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sended;
    }

    public boolean sendSigned(String data) {
        boolean sended = false;
        try {
            sended = sendSigned(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sended;
    }

    /**
     * Socket failure is reported to the monitor and retried after five seconds, with no state
     * change here.
     */
    @Override
    public void onError(Exception e) {
        MonitorCollector.getInstance().reportError(2, "-1", "连接长连接失败, onSocketOpenFailed:" + e.toString());
        handler.sendEmptyMessageDelayed(69, 5000);
    }

    /**
     * The handshake sends senderType and senderId. Only a null stream skips the ten-second
     * heartbeat start; a handshake that throws still starts it.
     */
    @Override
    public void onConnected() {
        localState = CloudConnectState.Connected;
        if (stateCallback != null) {
            stateCallback.onConnectionChanged(true);
        }
        try {
            OutputStream os;
            os = socket.getOutputStream();
            if (os == null) {
                return;
            }
            packetSender.sendHandshake(os, senderType, senderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessageDelayed(70, 10000);
    }

    @Override
    public void onText(String text) {
    }

    /**
     * Raw bytes may hold partial or several packets; PacketAssembler buffers them and calls back
     * the message methods below.
     */
    @Override
    public void onBinary(byte[] buf, int offset, int length) {
        assembler.onData(buf, offset, length);
    }

    /**
     * Both states go to Disconnected, and a new connect is posted after five seconds.
     */
    @Override
    public void onDisconnected() {
        localState = CloudConnectState.Disconnected;
        if (stateCallback != null) {
            stateCallback.onConnectionChanged(false);
        }
        dstState = CloudConnectState.Disconnected;
        LogUtil.info("LocalConnector", "onSocketClosed");
        listener.onStateChanged(dstState);
        queryPending = false;
        handler.sendEmptyMessageDelayed(69, 5000);
    }

    /**
     * Other handlers call this with null too, so any incoming message counts as traffic for the
     * 50-second watchdog.
     */
    @Override
    public void onPing(PingMessage message) {
        handler.removeMessages(72);
        handler.sendEmptyMessageDelayed(72, 50000);
    }

    /**
     * A payload from the current recipient at its level marks the peer up. Any other payload is
     * checked for a JSON bindsuccess cmd whose result matches senderId or randomCode. Only while
     * CloudCommandManager reports synced state is the bind accepted, with the recipient set to
     * type 1 and vboxId, or sn when vboxId is empty. Text that is not JSON or lacks cmd only
     * prints the exception.
     */
    @Override
    public void onPayload(PayloadMessage message) {
        if (message != null && message.getPayloadText().contains("bindsuccess")) {
            Logger.getLogger("soundwaveinfo").info("srcid = " + message.getSender() + "  desid = " + message.getRecipient() + "  mDstId  = " + recipientId + " msg:" + message.getPayloadText());
        }
        if (StringUtils.isNotBlank(recipientId) && recipientId.equals(message.getSender()) && message.getLevel() == recipientType) {
            LogUtil.info("LocalConnector", "onRetransMessage --1-- " + message.getPayloadText());
            dstState = CloudConnectState.Connected;
            listener.onStateChanged(dstState);
            onPing(null);
            listener.onPayloadMessage(message);
        } else {
            onPing(null);
            if (null != message) {
                String text = message.getPayloadText();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(text);
                    String cmd = jsonObject.getString("cmd");
                    if (cmd.equalsIgnoreCase("bindsuccess")) {
                        LogUtil.info("LocalConnector", "onRetransMessage --2-- " + message.getPayloadText());
                        StringResponse response = JsonUtils.fromJson(text, StringResponse.class);
                        if (null != response && StringUtils.isNotEmpty(senderId)) {
                            if (senderId.equalsIgnoreCase(response.result) || randomCode.equalsIgnoreCase(response.result)) {
                                if (CloudCommandManager.getInstance().isStateSynced) {
                                    dstState = CloudConnectState.Connected;
                                    listener.onBindInfo(response.sn ,response.vboxId, dstState);
                                    listener.onStateChanged(dstState);
                                    if (StringUtils.isEmpty(response.vboxId)) {
                                        setRecipient(1, response.sn);
                                    } else {
                                        setRecipient(1, response.vboxId);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Subtypes 6 and 7 re-sync time through message 81. The first 0 after a connect queues one
     * recipient query and is not forwarded. Otherwise 1 or 4 marks the peer down, a 0 whose type
     * byte equals the sender's last sequence marks it up, and the code goes to onReturnCode. Every
     * subtype other than 6 and 7 is reported to the monitor.
     */
    @Override
    public void onCommand(CommandMessage cmdMessage) {
        onPing(null);
        int subType = cmdMessage.getSubType();
        LogUtil.error("CloudData", "返回码：" + cmdMessage.getSubType());
        if (subType == 6) {
            handler.sendEmptyMessage(81);
        } else if (subType == 7) {
            handler.sendMessage(handler.obtainMessage(81, cmdMessage.getText()));
        } else {
            if (subType == 2 || subType == 10) {
                CloudCommandManager.LOG.info("return code : " + subType);
            }
            if (!queryPending && subType == 0) {
                queryPending = true;
                handler.sendEmptyMessage(73);
            } else {
                if (subType == 1 || subType == 4) {
                    LogUtil.error("LocalConnector", "mDstConnectState");
                    dstState = CloudConnectState.Disconnected;
                    listener.onStateChanged(dstState);
                }
                if(cmdMessage.getType() == packetSender.getLastSequence() && subType == 0){
                    dstState = CloudConnectState.Connected;
                    listener.onStateChanged(dstState);
                }
                listener.onReturnCode(subType);
            }
            MonitorCollector.getInstance().reportError(2, "" + subType, "长连接返回, onReturnCode:" + subType);
        }
    }

    /**
     * A request naming the current recipient on its channel means that peer went offline.
     */
    @Override
    public void onRequest(RequestMessage cmdMessage) {
        if (recipientId != null && recipientId.equals(cmdMessage.getText()) && cmdMessage.getChannel() == recipientType) {
            dstState = CloudConnectState.Disconnected;
            LogUtil.debug("LocalConnector", "onClientDisconnect");
            listener.onStateChanged(dstState);
        }
    }

    /**
     * A matching response means the peer is online.
     */
    @Override
    public void onResponse(ResponseMessage cmdMessage) {
        if (recipientId != null && recipientId.equals(cmdMessage.getText()) && cmdMessage.getChannel() == recipientType) {
            dstState = CloudConnectState.Connected;
            listener.onStateChanged(dstState);
        }
    }

    /**
     * The status byte must equal recipientType and the text must equal recipientId; isConfirmed
     * then picks Connected or Disconnected.
     */
    @Override
    public void onConfirm(ConfirmMessage cmdMessage) {
        String dstIdText = cmdMessage.getMessage();
        if (cmdMessage.getStatus() == recipientType && dstIdText.equals(recipientId)) {
            dstState = (cmdMessage.isConfirmed()) ? CloudConnectState.Connected : CloudConnectState.Disconnected;
            LogUtil.debug("LocalConnector", "onQueryConnState");
            listener.onStateChanged(dstState);
        }
    }

    /**
     * Goes through disconnect, which detaches the listener, so no automatic reconnect follows.
     */
    @Override
    public void onError(ErrorMessage cmdMessage) {
        disconnect();
    }

    /**
     * An empty text keeps the previous code, which is still reported to the listener.
     */
    @Override
    public void onText(TextMessage cmdMessage) {
        if (StringUtils.isNotEmpty(cmdMessage.getText())) {
            randomCode = cmdMessage.getText();
        }
        LogUtil.info("RandomCode", "onQueryRandomCode : " + randomCode);
        if (null != listener) {
            listener.onRandomCode(randomCode);
        }
    }

    @Override
    public void onResult(ResultMessage cmdMessage) {
        if (null != listener) {
            listener.onResultMessage(cmdMessage);
        }
    }
}
