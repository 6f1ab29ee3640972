/*
 * Gson model for a reply listing VboxVipStatus entries under "vipinfos". typeToken yields
 * ResponseWrapper<VipInfoResult> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VipInfoResult {
    @Expose
    @SerializedName("vipinfos")
    public List<VboxVipStatus> vipInfos;

    public static final TypeToken<ResponseWrapper<VipInfoResult>> typeToken() {
        return new TypeToken<ResponseWrapper<VipInfoResult>>(){};
    }
}
