/*
 * Result carrying a new name and the user id it belongs to. The JSON key uid maps to the field
 * userId, and both fields default to empty strings.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class NewNameResponse {
    @SerializedName("newname")
    @Expose
    public String newName = "";
    @SerializedName("uid")
    @Expose
    public String userId = "";

    public static final TypeToken<ResponseWrapper<NewNameResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<NewNameResponse>>() {
        };
    }
}
