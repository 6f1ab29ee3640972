/*
 * Carries the detail array as a list of VboxAccountInfo entries.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DetailListData {

    @SerializedName("detail")
    @Expose
    public List<VboxAccountInfo> details;

    /**
     * Returns a fresh anonymous TypeToken subclass so that Gson keeps the full generic type
     * ResponseWrapper<DetailListData>, which erasure would otherwise lose.
     */
    public static final TypeToken<ResponseWrapper<DetailListData>> typeToken() {
        return new TypeToken<ResponseWrapper<DetailListData>>() {
        };
    }
}
