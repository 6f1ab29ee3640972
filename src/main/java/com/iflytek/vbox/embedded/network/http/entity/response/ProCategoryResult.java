/*
 * Gson model for a reply listing ProcessInfo entries under the singular key "procategoryinfo".
 * typeToken yields ResponseWrapper<ProCategoryResult>, so Gson can resolve the wrapper's payload
 * type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.ProcessInfo;

import java.util.List;

public class ProCategoryResult {
    @Expose
    @SerializedName("procategoryinfo")
    public List<ProcessInfo> proCategoryInfos;

    public static final TypeToken<ResponseWrapper<ProCategoryResult>> typeToken() {
        return new TypeToken<ResponseWrapper<ProCategoryResult>>() {
        };
    }
}
