/*
 * Common header put into every Request2, carrying session ids, user and area details, and
 * language. The first getInstance call builds a template through the full constructor, which
 * gathers user, device and session data once. Every call returns a copy with the caller's protocol
 * number. Copies share the template's AreaInfo and UserInfo objects, so a change made through one
 * request shows in all of them.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.common.AppStorageConfig;

import java.util.Locale;

public class RequestBase {
    private static RequestBase instance = null;

    @Expose
    @SerializedName("mssessionid")
    public String msSessionId = "";

    @Expose
    @SerializedName("downchannelid")
    public String downChannelId = "";

    @Expose
    @SerializedName("protocolno")
    public String protocolNo = "";

    @Expose
    @SerializedName("areainfo")
    public AreaInfo areaInfo;

    @Expose
    @SerializedName("userinfo")
    public UserInfo userInfo;

    @Expose
    @SerializedName("lang")
    public String lang = "";

    /**
     * Runs once, from getInstance. The template keeps the first caller's protocolNo, but callers
     * only ever receive copies.
     */
    private RequestBase(String protocolNo) {
        this.protocolNo = protocolNo;
        initUserInfo();
        initAreaInfo();
        initSessionInfo();
    }

    /**
     * Session ids and language are captured once, when the template is built. Later changes to
     * AppStorageConfig or the locale do not reach new requests.
     */
    private void initSessionInfo() {
        AppStorageConfig appStorageConfig = AppStorageConfig.getInstance();
        msSessionId = appStorageConfig.getBizId();
        downChannelId = appStorageConfig.getDownChannelId();
        // Only the language "en" gets "en". Every other language, whatever it is, is sent as
        // "zh-Hans".
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "zh-Hans";
        }
    }

    private RequestBase(RequestBase base, String protocolNo) {
        this.protocolNo = protocolNo;
        this.msSessionId = base.msSessionId;
        this.downChannelId = base.downChannelId;
        this.areaInfo = base.areaInfo;
        this.userInfo = base.userInfo;
        this.lang = base.lang;
    }

    private void initAreaInfo() {
        areaInfo = new AreaInfo();
    }

    private void initUserInfo() {
        userInfo = new UserInfo();
    }

    /**
     * Every caller gets its own copy of the shared instance carrying its own protocolNo, so
     * concurrent requests do not see another request's protocol number.
     */
    public static synchronized RequestBase getInstance(String protocolNo) {
        if (instance == null) {
            instance = new RequestBase(protocolNo);
        }
        return new RequestBase(instance, protocolNo);
    }
}
