/*
 * Gson model for a reply listing BizInfo entries, a request-package type, under "openbizinfos".
 * typeToken yields ResponseWrapper<OpenBizListResult>, so Gson knows the wrapper's payload type at
 * runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;

import java.util.List;

public class OpenBizListResult {
    @Expose
    @SerializedName("openbizinfos")
    public List<BizInfo> openBizInfos;

    public static final TypeToken<ResponseWrapper<OpenBizListResult>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenBizListResult>>() {
        };
    }
}
