/*
 * Maps the himalayaradioresinfos key to one RadioDetail. RadioResInfosResponse reads the same key
 * into the same type, under the field name result.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class HimalayaRadioResponse {
    @SerializedName("himalayaradioresinfos")
    @Expose
    public RadioDetail radioInfo;
    public static final TypeToken<ResponseWrapper<HimalayaRadioResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<HimalayaRadioResponse>>() {
        };
    }
}
