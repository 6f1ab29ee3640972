/*
 * Stand-in for the Baidu push SDK's receiver (com.baidu.android.pushservice), written from its
 * callers. No push service runs here: a broadcast with one of the actions below (sent by a test in
 * the service's place) is handed to the callback of the same name, with the extras as arguments.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_BIND = "com.baidu.android.pushservice.standin.BIND";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.standin.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.standin.NOTIFICATION_CLICKED";

    /**
     * Only the bind, message and notification-click actions reach a callback here, and an absent
     * errorCode gives 0. The tag, unbind and notification-arrived callbacks are never called by
     * this stub, whereas the Baidu push SDK calls each of them when its service reports that
     * event.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_BIND.equals(action)) {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"),
                    intent.getStringExtra("requestId"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContent"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);
}
