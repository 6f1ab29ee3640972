/*
 * Top of the live radio parse chain: liveradioinfos maps to LiveRadioList, whose items list holds
 * each LiveRadio. typeToken() gives the wrapped type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class LiveRadioInfosResponse {
    @SerializedName("liveradioinfos")
    @Expose
    public LiveRadioList liveRadioInfos;

    public static final TypeToken<ResponseWrapper<LiveRadioInfosResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<LiveRadioInfosResponse>>() {
        };
    }
}
