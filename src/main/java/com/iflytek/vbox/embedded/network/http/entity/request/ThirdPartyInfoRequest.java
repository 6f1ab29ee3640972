/*
 * Asks for a third-party account's token by type and phone number. The two-argument constructor
 * leaves mappedId as "", so both forms send all three keys.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询第三方账号token
 */
public class ThirdPartyInfoRequest {
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("telno")
    public String telNo = "";
    @Expose
    @SerializedName("mappedid")
    public String mappedId = "";

    /**
     * mappedId stays "" here.
     */
    public ThirdPartyInfoRequest(String type, String telNo) {
        this.type = type;
        this.telNo = telNo;
    }

    /**
     * Chains to the two-argument form so type and telNo are set in one place, then adds mappedId.
     */
    public ThirdPartyInfoRequest(String type, String telNo, String mappedId) {
        this(type, telNo);
        this.mappedId = mappedId;
    }
}
