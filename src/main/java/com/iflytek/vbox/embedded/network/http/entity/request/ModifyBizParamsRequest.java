/*
 * Pairs a business id with a BizParam list under modifyparams. The private fields have no getters
 * and are read only by Gson, and a null list is left out by default.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 修改应用（多个参数名、值设置时）
 */
public class ModifyBizParamsRequest {

    public ModifyBizParamsRequest(String openBizId, List<BizParam> modifyParams) {
        this.openBizId = openBizId;
        this.modifyParams = modifyParams;
    }

    @Expose
    @SerializedName("openbizid")
    private String openBizId = "";

    @Expose
    @SerializedName("modifyparams")
    private List<BizParam> modifyParams;

}
