/*
 * Sends the banner type as one string under "bannertype"; the value is passed through without any
 * check.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 开放平台横幅
 */
public class BannerRequest {
    @Expose
    @SerializedName("bannertype")
    public String bannerType = "";

    public BannerRequest(String bannerType) {
        this.bannerType = bannerType;
    }
}
