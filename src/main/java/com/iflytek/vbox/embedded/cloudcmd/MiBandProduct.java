/*
 * Gson model for a band product; every field is a string that defaults to empty, except
 * devicename, which defaults to a fixed non-empty label when the JSON omits it.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiBandProduct {

    @SerializedName("mibandid")
    @Expose
    public String miBandId = "";

    @SerializedName("devicename")
    @Expose
    public String deviceName = "小米手环";

    @SerializedName("productid")
    @Expose
    public String productId = "";

    @SerializedName("productcid")
    @Expose
    public String productCid = "";

    @SerializedName("source")
    @Expose
    public String source = "";

    @SerializedName("productimg")
    @Expose
    public String productImg = "";
}
