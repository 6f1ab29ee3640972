/*
 * Holds a user's profile and login data. ThirdPartyLoginRequest parses it from the stored QQ info
 * JSON to read openId and token.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo {

    @Expose
    @SerializedName("userid")
    public String userId = "";//用户ID
    @Expose
    @SerializedName("openid")
    public String openId = "";//用户的openid
    @Expose
    @SerializedName("opentype")
    public String openType = "";//第三方登录类型
    @Expose
    @SerializedName("nickname")
    public String nickname = "";//昵称
    @Expose
    @SerializedName("sex")
    public String sex = "";//性别
    @Expose
    @SerializedName("imgurl")
    public String imgUrl = "";//头像
    @Expose
    @SerializedName("lastmodify")
    public String lastModify = "";//最后修改时间（个人信息）
    /**
     * The Java name differs from the JSON key telno.
     */
    @Expose
    @SerializedName("telno")
    public String phoneNumber = "";//手机号码
    /**
     * Copied into ThirdPartyLoginRequest's accessToken when the stored info parses.
     */
    @Expose
    @SerializedName("token")
    public String token = "";//登陆token
}
