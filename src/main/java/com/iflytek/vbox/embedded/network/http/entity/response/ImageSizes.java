/*
 * Holds three image addresses under the upper-case keys LARGE, MEDIUM and SMALL;
 * SingerInfo.getPicUrl decodes into it and reads only large.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageSizes {
    @SerializedName("LARGE")
    @Expose
    public String large = "";
    @SerializedName("MEDIUM")
    @Expose
    public String medium = "";
    @SerializedName("SMALL")
    @Expose
    public String small = "";

    public ImageSizes() {
    }
}
