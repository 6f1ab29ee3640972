/*
 * Parameter response split into two lists: sysparams as NameValuePair entries and bizparams as
 * ParamInfo entries, both from the request package. Either list is null when its key is missing,
 * and typeToken() gives the wrapped type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.NameValuePair;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;

import java.util.List;

public class ParamsResponse {
    @SerializedName("sysparams")
    @Expose
    public List<NameValuePair> sysParams;

    @SerializedName("bizparams")
    @Expose
    public List<ParamInfo> bizParams;

    public static final TypeToken<ResponseWrapper<ParamsResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<ParamsResponse>>() {
        };
    }
}
