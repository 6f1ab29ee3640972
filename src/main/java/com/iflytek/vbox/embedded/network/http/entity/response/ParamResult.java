/*
 * Gson model holding only the "respparam" object, parsed as SingerListData.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParamResult {

    @Expose
    @SerializedName("respparam")
    public SingerListData respParam;
}
