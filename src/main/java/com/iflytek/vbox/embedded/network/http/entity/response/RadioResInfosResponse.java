/*
 * Reads himalayaradioresinfos into a RadioDetail named result. HimalayaRadioResponse maps the same
 * key and type to a field named radioInfo.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class RadioResInfosResponse {
    @SerializedName("himalayaradioresinfos")
    @Expose
    public RadioDetail result;
    public static final TypeToken<ResponseWrapper<RadioResInfosResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<RadioResInfosResponse>>() {
        };
    }
}
