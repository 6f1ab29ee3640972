/*
 * Gson model of pushed messages; MessageCenter takes the first entry as the latest.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器返回推送消息
 * 
 */
public class PushMessageResponse {
    @Expose
    @SerializedName("pushmsginfos")
    public List<MessageInfo> pushMsgInfos;
}
