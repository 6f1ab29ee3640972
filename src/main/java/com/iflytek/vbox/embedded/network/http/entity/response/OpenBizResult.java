/*
 * Gson model for a reply holding a single BizInfo object under "openbizinfo". typeToken yields
 * ResponseWrapper<OpenBizResult>, so the generic wrapper is parsed with this payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;

public class OpenBizResult {
    @Expose
    @SerializedName("openbizinfo")
    public BizInfo openBizInfo;

    public static final TypeToken<ResponseWrapper<OpenBizResult>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenBizResult>>() {
        };
    }
}
