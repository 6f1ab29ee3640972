/*
 * Banner entry read from or written to JSON, with every field defaulting to an empty string. It
 * implements Serializable, and because it has only the implicit no-argument constructor, Gson
 * keeps the empty defaults for keys that are absent from the JSON.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    @Expose
    @SerializedName("bannerno")
    public String bannerNo = "";

    @Expose
    @SerializedName("bannername")
    public String bannerName = "";

    @Expose
    @SerializedName("bannerrestype")
    public String bannerResType = "";

    @Expose
    @SerializedName("bannerres")
    public String bannerRes = "";

    @Expose
    @SerializedName("bannerdesc")
    public String bannerDesc = "";

    @Expose
    @SerializedName("bannerurl")
    public String bannerUrl = "";
}
