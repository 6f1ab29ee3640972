/*
 * Gson model for a reply listing BannerInfo entries, a type from the request package, under
 * "openbannerinfos". typeToken yields ResponseWrapper<OpenBannerResult>, so Gson knows the
 * wrapper's payload type at runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.BannerInfo;

import java.util.List;

public class OpenBannerResult {
    @Expose
    @SerializedName("openbannerinfos")
    public List<BannerInfo> openBannerInfos;

    public static final TypeToken<ResponseWrapper<OpenBannerResult>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenBannerResult>>() {
        };
    }
}
