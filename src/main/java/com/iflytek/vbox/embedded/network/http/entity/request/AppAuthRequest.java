/*
 * Request body for app authorization. There are no defaults and no constructor, so any field left
 * unset stays null and a default Gson leaves it out of the JSON.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppAuthRequest {


    @Expose
    @SerializedName("openbizid")
    public String openBizId;

    @Expose
    @SerializedName("authurl")
    public String authUrl;

    @Expose
    @SerializedName("openid")
    public String openId;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Nests a LocalCallRequest object under the locappcallinfo key.
     */
    @Expose
    @SerializedName("locappcallinfo")
    public LocalCallRequest locAppCallInfo;
}
