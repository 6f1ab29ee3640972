package com.ixrivio.speakerapp;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.ixrivio.speakerapp.message.MessageCenter;
import com.ixrivio.speakerapp.message.PidRequest;

import java.util.List;

/**
 * Receives Baidu push callbacks; only bind and notification clicks act on app state, the rest just
 * log.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果回调，记录channel id 并通知消息中心。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 请求id
     */
    @Override
    public void onBind(final Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.debug(TAG, responseString);

        // The channel id from the bind result becomes the device id; it is stored even when
        // errorCode reports failure.
        MessageCenter.getInstance().setDeviceId(channelId);
        // Signals the message center that binding finished; it runs after setDeviceId so the id is
        // already in place.
        MessageCenter.getInstance().onMessageEvent("1");

    }


    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(final Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=" + message + " customContentString="
                + customContentString;
        LogUtil.debug(TAG, messageString);

    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，json字符串
     */
    @Override
    public void onNotificationClicked(final Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=" + title + " description="
                + description + " customContent=" + customContentString;
        LogUtil.debug(TAG, notifyString);
        //此时 testMode = true.
        ChatApplication.testMode = true;

        // The custom content is expected to be JSON for a PidRequest; when it is missing or cannot
        // be parsed, only the test-mode flag changes.
        PidRequest pidRequest = JsonUtils.fromJson(customContentString, PidRequest.class);
        if (pidRequest != null) {
            MessageCenter.getInstance().setToken(pidRequest.pid);
            // The message center is started only while the main activity is active; otherwise only
            // the token is stored.
            boolean isActivie = VBOXMainActivity.isActive;
            if (isActivie) {
                MessageCenter.getInstance().onStart();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param sucessTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.debug(TAG, responseString);

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param sucessTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.debug(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      tag列表
     * @param requestId 请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.debug(TAG,responseString);

    }

    /**
     * 解绑的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param requestId 请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.debug(TAG, responseString);


    }

    /**
     * 通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 title=" + title + " description="
                + description + " customContent=" + customContentString;
        LogUtil.debug(TAG,notifyString);

    }
}
