package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

/**
 * 网络请求对象
 */
public class ThirdPartyLoginRequest {
    @Expose
    @SerializedName("type")
    public String type = "";//接入平台标识
    @Expose
    @SerializedName("mappedid")
    public String mappedId = "";//统一标识
    @Expose
    @SerializedName("openid")
    public String openId = "";//第三方用户唯一标识openid
    @Expose
    @SerializedName("accesstoken")
    public String accessToken = "";//第三方用户唯一凭证
    @Expose
    @SerializedName("logintype")
    public String loginType = "";//登录类型
    @Expose
    @SerializedName("reqid")
    public String reqId = "";//唯一流水标识

    /**
     * The saved QQ info JSON supplies openId and the access token; when it is missing or does
     * not parse they stay empty.
     */
    public ThirdPartyLoginRequest(String type, String loginType, String reqId) {
        super();
        UserInfo userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
        this.type = type;
        mappedId = VboxPrefs.getInstance().getWxMappid();
        // openId and the access token come from the stored user info, not from the arguments.
        if (userInfo != null) {
            openId = userInfo.openId;
            accessToken = userInfo.token;
        }
        this.loginType = loginType;
        this.reqId = reqId;
    }

}
