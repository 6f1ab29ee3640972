/*
 * Wraps a single RadioListResult under the radioinfolist key.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class RadioInfoResult {
    @SerializedName("radioinfolist")
    @Expose
    public RadioListResult radioInfoList;


    /**
     * Builds a new anonymous TypeToken so that Gson can decode a ResponseWrapper whose respParam
     * is a RadioInfoResult.
     */
    public static final TypeToken<ResponseWrapper<RadioInfoResult>> typeToken() {
        return new TypeToken<ResponseWrapper<RadioInfoResult>>() {
        }; // 需要使用匿名内部类
    }
}
