/*
 * Gson target carrying a type label and a new-item count. The count arrives as a string under
 * newcnt and is stored unparsed, defaulting to empty.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class NewCountResponse {
    @SerializedName("type")
    @Expose
    public String type = "";
    @SerializedName("newcnt")
    @Expose
    public String newCount = "";

    public static final TypeToken<ResponseWrapper<NewCountResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<NewCountResponse>>() {
        };
    }
}
