/*
 * Live radio station as sent by the server, with every string field defaulting to empty.
 * getPicUrl() turns the JSON text in radiopic into a single displayable image URL.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;

import java.io.Serializable;

public class LiveRadio implements Serializable {
    @SerializedName("radiono")
    @Expose
    public String radioNo = "";
    @SerializedName("radioname")
    @Expose
    public String radioName = "";
    @SerializedName("province")
    @Expose
    public String province = "";
    @SerializedName("city")
    @Expose
    public String city = "";
    @SerializedName("radiocontent")
    @Expose
    public String radioContent = "";
    @SerializedName("livepath")
    @Expose
    public String livePath = "";
    @SerializedName("radiosource")
    @Expose
    public String radioSource = "";
    /**
     * Holds JSON text rather than a URL; getPicUrl parses it on each call.
     */
    @SerializedName("radiopic")
    @Expose
    public String radioPic = "";
    @SerializedName("programname")
    @Expose
    public String programName = "";
    @SerializedName("status")
    @Expose
    public String status = "";

    /**
     * Returns an empty string in four cases: radioPic is empty, parsing yields null, parsing
     * yields an empty array, or the first entry has no url. Only the first entry is ever used.
     */
    public String getPicUrl() {
        // radioPic holds a JSON array; a relative url gets the image base url prepended
        if (StringUtils.isNotEmpty(radioPic)) {
            UrlInfo[] msiyMessagePackets = JsonUtils.fromJson(radioPic, UrlInfo[].class);
            if (msiyMessagePackets != null && msiyMessagePackets.length > 0) {
                if (msiyMessagePackets[0].url != null) {
                    // Example: "/pic/a.png" lacks "http", so it becomes ServerUrls.getImgBaseUrl()
                    // + "/pic/a.png". The test is a substring match, so a url containing "http"
                    // anywhere is returned unchanged.
                    return msiyMessagePackets[0].url.contains("http") ? msiyMessagePackets[0].url : ServerUrls.getImgBaseUrl() + msiyMessagePackets[0].url;
                }
            }
        }

        return "";
    }
}
