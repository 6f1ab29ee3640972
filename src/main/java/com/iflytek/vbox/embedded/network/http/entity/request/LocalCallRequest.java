/*
 * Wraps an AppCommandRequest under androidloccallinfo; AppAuthRequest nests this object as
 * locappcallinfo.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalCallRequest {
    @Expose
    @SerializedName("androidloccallinfo")
    public AppCommandRequest androidLocCallInfo;
}
