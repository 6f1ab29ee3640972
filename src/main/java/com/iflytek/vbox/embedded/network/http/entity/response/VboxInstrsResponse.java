/*
 * Response listing vboxinstrs entries as NoticeItem objects from the request package. typeToken()
 * returns the ResponseWrapper<VboxInstrsResponse> type that Gson needs to parse the wrapper.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.NoticeItem;

import java.util.List;

public class VboxInstrsResponse {
    @SerializedName("vboxinstrs")
    @Expose
    public List<NoticeItem> vboxInstrs;

    public static final TypeToken<ResponseWrapper<VboxInstrsResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<VboxInstrsResponse>>() {
        };
    }
}
