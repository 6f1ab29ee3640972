/*
 * Wraps one location string. The field has no default, so a null argument is left out by a default
 * Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求地址
 */
public class LocationRequest {

    public LocationRequest(String location) {
        this.location = location;
    }

    @Expose
    @SerializedName("location")
    public String location;
}
