/*
 * Response whose opencategoryinfos array is parsed into CategoryInfo objects from the request
 * package. typeToken() returns ResponseWrapper<OpenCategoryResponse> so Gson can type the wrapped
 * payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.CategoryInfo;

import java.util.List;

public class OpenCategoryResponse {
    @SerializedName("opencategoryinfos")
    @Expose
    public List<CategoryInfo> openCategoryInfos;

    public static final TypeToken<ResponseWrapper<OpenCategoryResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<OpenCategoryResponse>>() {
        };
    }
}
