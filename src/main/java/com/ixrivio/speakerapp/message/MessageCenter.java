/*
 * Coordinates user messages through a single instance created on first use, sending every request
 * through one API client and handling each reply in its own callback. The unread callback passes
 * the count to ChatApplication.notifySelected, and the status and push callbacks both start a
 * fresh unread request. The token is set from outside; messageCallback searches onStart's reply
 * for the message whose id equals it and opens the message centre on it. onMessageRead marks a
 * message as read and opens the screen for its type.
 */
package com.ixrivio.speakerapp.message;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.FeedBackAnswerActivity;
import com.ixrivio.speakerapp.MessageCenterActivity;
import com.ixrivio.speakerapp.PushTextActivity;
import com.ixrivio.speakerapp.songlist.PushSongListActivity;

/**
 * 消息中心
 */
public class MessageCenter {

    private static MessageCenter instance;

    private VboxApiClient httpClient;
    private boolean enabled = false;
    private String token;
    private String deviceId;
    private MessageInfo messageInfo;

    private MessageCenter() {
        httpClient = new VboxApiClient();
    }

    /**
     * Later calls return the same object, so the token and latest message persist between callers.
     */
    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * A clicked push names its message by the token: the first page is asked for it, see
     * messageCallback.
     */
    public void onStart() {
        httpClient.requestUserMessages("1", "1", 0, messageCallback);
    }

    /**
     * 订阅服务通知
     *
     * @param message
     */
    public void onMessageEvent(String message) {
        // "1" comes with a login or the push binding, "2" with a logout, after which the last
        // user's push is forgotten.
        if ("1".equals(message)) {
            refreshUnread();
        } else {
            // Any value other than "1", including null, lands here, and a null token matches no
            // message in messageCallback.
            token = null;
            messageInfo = null;
        }
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        // This must be set before onStart's reply arrives, or messageCallback will not find the
        // message.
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

    /**
     * Asks the unread count; the account tab's badge shows it (ChatApplication.notifySelected).
     */
    public void refreshUnread() {
        httpClient.requestUnreadCount(unreadCallback);
    }

    /**
     * 用户点击消息列表
     */
    public void onMessageRead(MessageInfo info) {
        if (info != null) {
            // On success, statusCallback refreshes the unread count; the screen below opens at
            // once without waiting for that reply.
            httpClient.requestMessageStatus("2", info.msgId, statusCallback);
            // The screen for its type: "2" a song list (content its number), "3" the answers to
            // feedback (content their JSON list), any other a text.
            Intent intent;
            if ("2".equals(info.msgType)) {
                intent = new Intent(ChatApplication.instance, PushSongListActivity.class).putExtra("song_list_no", info.content);
            } else if ("3".equals(info.msgType)) {
                intent = new Intent(ChatApplication.instance, FeedBackAnswerActivity.class).putExtra("push_content", info.content);
            } else {
                intent = new Intent(ChatApplication.instance, PushTextActivity.class).putExtra("push_title", info.title)
                        .putExtra("push_content", info.content).putExtra("push_time", info.time);
            }
            // The application context is not an activity, so starting a screen from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            ChatApplication.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 消息推送常见消息响应回调
     */
    private VboxApiClient.ResponseCallback<PushMessageResponse> pushCallback = new VboxApiClient.ResponseCallback<PushMessageResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<PushMessageResponse> data) {
            // A null wrapper, parameters or list, and an empty list, are all ignored; otherwise
            // the first entry becomes the latest message.
            if (null != data) {
                if (null != data.respParam) {
                    if (null != data.respParam.pushMsgInfos) {
                        if (!data.respParam.pushMsgInfos.isEmpty()) {
                            MessageCenter.this.setMessageInfo(data.respParam.pushMsgInfos.get(0));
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
            // A message read lowers the count.
            refreshUnread();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> result) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * The clicked push's message: the one named by the token becomes the latest, and the message
     * centre opens on it (is_need_enter_more), which reads it.
     */
    private VboxApiClient.ResponseCallback<UserMessageResponse> messageCallback = new VboxApiClient.ResponseCallback<UserMessageResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<UserMessageResponse> data) {
            // Only the returned page is searched; if the token's message is not on it, or the
            // token is null, nothing opens.
            if (data != null && data.respParam != null && data.respParam.userMsgInfos != null) {
                for (MessageInfo info : data.respParam.userMsgInfos) {
                    if (info.msgId.equals(token)) {
                        setMessageInfo(info);
                        refreshUnread();
                        ChatApplication.instance.startActivity(new Intent(ChatApplication.instance, MessageCenterActivity.class)
                                .putExtra("is_need_enter_more", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Stops at the first matching id.
                        return;
                    }
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<UserMessageResponse> result) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * 未读消息数响应回调
     */
    private VboxApiClient.ResponseCallback<UnreadCount> unreadCallback = new VboxApiClient.ResponseCallback<UnreadCount>() {
        @Override
        public void onSuccess(ResponseWrapper<UnreadCount> data) {
            if (data != null && data.respParam != null) {
                // Only the overall unread value is passed on; bizUnread is not read here.
                ChatApplication.instance.notifySelected(data.respParam.unread);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UnreadCount> result) {
        }

        // A failed count request leaves the earlier count in place.
        @Override
        public void onError(VolleyError error) {
        }
    };

    /**
     * 信息类响应回调
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> infoCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        // All three handlers are empty, so a request using this callback changes no state.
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
