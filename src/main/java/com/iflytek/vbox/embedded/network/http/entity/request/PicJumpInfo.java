/*
 * Pairs a picture URL and description with a jump URL and title. All four fields default to empty
 * strings and are filled only by Gson or by direct assignment.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PicJumpInfo {

    @Expose
    @SerializedName("picurl")
    public String picUrl = "";

    @Expose
    @SerializedName("picdesc")
    public String picDesc = "";

    @Expose
    @SerializedName("jumpurl")
    public String jumpUrl = "";

    @Expose
    @SerializedName("jumptitle")
    public String jumpTitle = "";
}
