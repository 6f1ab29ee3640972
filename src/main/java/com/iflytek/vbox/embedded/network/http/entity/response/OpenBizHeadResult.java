/*
 * Gson model for a reply listing PicJumpInfo entries, a request-package type, under
 * "openbizheads". typeToken yields ResponseWrapper<OpenBizHeadResult>, so Gson knows the wrapper's
 * payload type at runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.PicJumpInfo;

import java.util.List;

public class OpenBizHeadResult {
    @Expose
    @SerializedName("openbizheads")
    public List<PicJumpInfo> openBizHeads;

    public static final TypeToken<ResponseWrapper<OpenBizHeadResult>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenBizHeadResult>>() {
        };
    }
}
