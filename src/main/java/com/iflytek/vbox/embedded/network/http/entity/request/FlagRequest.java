/*
 * Sends one flag string, empty by default; the class has only the implicit constructor.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlagRequest {

    @Expose
    @SerializedName("flag")
    public String flag = "";
}
