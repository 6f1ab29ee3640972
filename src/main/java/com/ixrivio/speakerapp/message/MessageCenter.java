package com.ixrivio.speakerapp.message;

import com.android.volley.VolleyError;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

/**
 * 消息中心
 */
public class MessageCenter {

    private static MessageCenter instance;

    private VboxApiClient httpClient;
    /**
     * Set by setEnabled; the methods shown here do not read it.
     */
    private boolean enabled = false;
    private String token;
    private String deviceId;
    private MessageInfo messageInfo;

    private MessageCenter() {
        httpClient = new VboxApiClient();
    }

    /**
     * Lazy singleton with no synchronization; it should only be reached from one thread.
     */
    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void onStart() {
    }

    /**
     * 订阅服务通知
     *
     * @param message
     */
    public void onMessageEvent(String message) {
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置设备ID
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置最新推送消息
     *
     * @param info
     */
    public void setMessageInfo(MessageInfo info) {
        messageInfo = info;
    }

    /**
     * 获取最新推送信息
     *
     * @return
     */
    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refreshUnread() {
    }

    /**
     * 用户点击消息列表
     */
    public void onMessageRead(MessageInfo info) {
        if (info != null) {
            httpClient.requestMessageStatus("2", info.msgId, statusCallback);
        }
    }

    /**
     * 消息推送常见消息响应回调
     */
    private VboxApiClient.ResponseCallback<PushMessageResponse> pushCallback = new VboxApiClient.ResponseCallback<PushMessageResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<PushMessageResponse> data) {
            // Each level may be absent in the response, so every step is null-checked before
            // reading.
            if (null != data) {
                if (null != data.respParam) {
                    if (null != data.respParam.pushMsgInfos) {
                        if (!data.respParam.pushMsgInfos.isEmpty()) {
                            // Only the first pushed message is kept as the latest; the rest are
                            // ignored.
                            MessageCenter.this.setMessageInfo(data.respParam.pushMsgInfos.get(0));
                            // Refreshes the unread state after the latest message changes.
                            MessageCenter.this.refreshUnread();
                        }
                    }
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<PushMessageResponse> result) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * 状态类响应回调
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> statusCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> data) {
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> result) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * 信息类响应回调
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> infoCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> data) {
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> result) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

}
