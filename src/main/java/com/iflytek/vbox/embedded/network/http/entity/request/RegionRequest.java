/*
 * Names a province and a city for a region query. The constructor replaces both empty defaults, so
 * null arguments give null fields.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionRequest {

    public RegionRequest(String province, String city) {
        this.province = province;
        this.city = city;
    }

    @Expose
    @SerializedName("province")
    public String province = "";

    @Expose
    @SerializedName("city")
    public String city = "";
}
