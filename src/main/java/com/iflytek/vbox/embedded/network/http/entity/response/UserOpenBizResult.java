/*
 * Gson model for a reply listing the user's BizInfo entries under "useropenbizs". typeToken yields
 * ResponseWrapper<UserOpenBizResult>, so Gson knows the wrapper's payload type at runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;

import java.util.List;

public class UserOpenBizResult {
    @Expose
    @SerializedName("useropenbizs")
    public List<BizInfo> userOpenBizs;

    public static final TypeToken<ResponseWrapper<UserOpenBizResult>> typeToken() {
        return new TypeToken<ResponseWrapper<UserOpenBizResult>>() {
        };
    }
}
