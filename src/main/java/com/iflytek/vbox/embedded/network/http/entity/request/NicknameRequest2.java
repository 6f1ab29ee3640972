/*
 * Carries a new nickname under the nickname key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class NicknameRequest2 {


    @SerializedName("nickname")
    @Expose
    public String nickname;

    public NicknameRequest2(String name) {
        nickname = name;
    }
}
