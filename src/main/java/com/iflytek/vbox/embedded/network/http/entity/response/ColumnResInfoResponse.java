/*
 * Reads a response whose columnresinfo key holds a HotWordListResponse, so the hot words
 * themselves sit two levels further down.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ColumnResInfoResponse {
    @SerializedName("columnresinfo")
    @Expose
    public HotWordListResponse columnResInfo;

    public static final TypeToken<ResponseWrapper<ColumnResInfoResponse>> typeToken() {
        // The empty anonymous subclass keeps ResponseWrapper<ColumnResInfoResponse> available at
        // runtime, which a plain class literal would erase.
        return new TypeToken<ResponseWrapper<ColumnResInfoResponse>>() {
        };
    }
}
