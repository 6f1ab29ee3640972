/*
 * Holds the name, id and image URL of one business line as parsed from JSON; each field defaults
 * to an empty string when its key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessInfo {

    /**
     * 业务线名称
     */
    @Expose
    @SerializedName("procname")
    public String procName = "";

    /**
     * 业务线id
     */
    @Expose
    @SerializedName("procid")
    public String procId = "";

    /**
     * 业务线图片
     */
    @Expose
    @SerializedName("imgurl")
    public String imgUrl = "";
}
