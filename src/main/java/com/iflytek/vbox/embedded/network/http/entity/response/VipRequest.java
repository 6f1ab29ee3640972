/*
 * Gson model holding a type string and a list of VipReq entries, both set by the constructor. The
 * list reference is kept as passed, so later changes by the caller show through.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipRequest {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("vipreqs")
    public List<VipReq> vipReqs;

    public VipRequest(String type, List<VipReq> vipReqs) {
        this.type = type;
        this.vipReqs = vipReqs;
    }
}
