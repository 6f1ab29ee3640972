/*
 * Gson model of a page of user messages; the list stays null when "usermsginfos" is missing, which
 * MessageCenter checks before searching it for the push token.
 */
package com.ixrivio.speakerapp.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

import java.util.List;

/**
 * 服务器返回用户消息
 * 
 */
public class UserMessageResponse {

    public static final TypeToken<ResponseWrapper<UserMessageResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<UserMessageResponse>>() {
        };
    }

    @Expose
    @SerializedName("usermsginfos")
    public List<MessageInfo> userMsgInfos;
}
