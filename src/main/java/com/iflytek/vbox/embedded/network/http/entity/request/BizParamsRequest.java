/*
 * Sends a business id, a type and a list of BizParam entries. The fields are private and have no
 * getters, so they are read only through Gson; a null list argument is left out by a default Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BizParamsRequest {

    public BizParamsRequest(String openBizId, String type, List<BizParam> bizParams) {
        this.openBizId = openBizId;
        this.type = type;
        this.bizParams = bizParams;
    }

    @Expose
    @SerializedName("openbizid")
    private String openBizId = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("bizparams")
    private List<BizParam> bizParams;
}
