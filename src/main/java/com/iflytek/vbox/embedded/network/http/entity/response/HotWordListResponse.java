/*
 * Wraps HotWordInfoList under the hotwordinfolist key, which forms the path response →
 * HotWordInfoList → HotWord. ColumnResInfoResponse reuses this class as its payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class HotWordListResponse {
    @SerializedName("hotwordinfolist")
    @Expose
    public HotWordInfoList hotWordInfoList;

    public static final TypeToken<ResponseWrapper<HotWordListResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<HotWordListResponse>>() {
        };
    }
}
