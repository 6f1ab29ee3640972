/*
 * Third-party login data, seven strings built in one constructor call or read through Gson inside
 * a ResultEnvelope. The constructor logs its arguments, then copies them into the fields in the
 * same order.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.android.util.LogUtil;

public class ThirdLoginMsg {

    @Expose
    @SerializedName("userid")
    public String userId = "";

    @Expose
    @SerializedName("openid")
    public String openId = "";

    @Expose
    @SerializedName("token")
    public String token = "";

    @Expose
    @SerializedName("refresh_token")
    public String refreshToken = "";

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("nickname")
    public String nickName = "";

    @Expose
    @SerializedName("face")
    public String face = "";

    /**
     * All seven parameters are strings, so swapping two arguments still compiles; order is userid,
     * openid, token, refresh token, type, nickname, face.
     */
    public ThirdLoginMsg(String mUserid, String mOpenid, String mToken, String mRefresh_token, String mType, String mNickName, String mFace) {
        // tokens are masked so they never reach the log
        LogUtil.debug("xiaowei", "ThirdLoginMsg = " + mUserid + " , " + mOpenid + " , " + "***" + " , " + "***"
                + " , " + mType + " , " + mNickName + " , " + mFace);

        // Values are assigned as given, so a null argument replaces the "" default.
        userId = mUserid;
        openId = mOpenid;
        token = mToken;
        refreshToken = mRefresh_token;
        type = mType;
        nickName = mNickName;
        face = mFace;
    }

    public static final TypeToken<ResultEnvelope<ThirdLoginMsg>> getTypeToken() {
        return new TypeToken<ResultEnvelope<ThirdLoginMsg>>() {
        };
    }

    @Override
    public String toString() {
        return "ThirdLoginMsg{" +
                "userid='" + userId + '\'' +
                ", openid='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", refresh_token='" + refreshToken + '\'' +
                ", type='" + type + '\'' +
                ", mNickName='" + nickName + '\'' +
                ", mFace='" + face + '\'' +
                '}';
    }
}
