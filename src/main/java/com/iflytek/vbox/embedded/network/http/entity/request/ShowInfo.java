/*
 * One show item parsed from JSON. Unlike the other lower-case keys, contentType is matched with
 * its exact mixed case, and each field defaults to "".
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowInfo {

    @Expose
    @SerializedName("id")
    public String id = "";

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("contentType")
    public String contentType = "";

    @Expose
    @SerializedName("duration")
    public String duration = "";
}
