/*
 * Two logo identifiers, small and regular, each paired with its URL. The JSON keys use
 * underscores, and all four fields default to empty strings.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoInfo {
    @SerializedName("logo_id_small")
    @Expose
    public String logoIdSmall = "";

    @SerializedName("logo_id_small_url")
    @Expose
    public String logoIdSmallUrl = "";

    @SerializedName("logo_id")
    @Expose
    public String logoId = "";

    @SerializedName("logo_id_url")
    @Expose
    public String logoIdUrl = "";
}
