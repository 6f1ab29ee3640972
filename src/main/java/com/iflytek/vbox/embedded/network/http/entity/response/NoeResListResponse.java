/*
 * Response listing items under the noeres key. Each item is parsed into ResContentRequest, a class
 * from the request package, so that type is shared with request-side code.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.ResContentRequest;

import java.util.List;

public class NoeResListResponse {
    @SerializedName("noeres")
    @Expose
    public List<ResContentRequest> noeRes;

    public static final TypeToken<ResponseWrapper<NoeResListResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<NoeResListResponse>>() {
        };
    }
}
