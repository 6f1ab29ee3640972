/*
 * Describes one singer decoded from JSON, mostly as strings that default to empty, plus an int
 * song count. getPicUrl turns singerPic, which may hold either a plain address or a JSON object of
 * image sizes, into a single picture address.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.iflytek.utils.json.JsonUtils;

public class SingerInfo {
    @SerializedName("singername")
    @Expose
    public String singerName = "";

    @SerializedName("singerid")
    @Expose
    public String singerId = "";

    @SerializedName("singerpic")
    @Expose
    public String singerPic = "";

    @SerializedName("hot")
    @Expose
    public String hot = "";

    @SerializedName("songcount")
    @Expose
    public int songCount;

    @SerializedName("area")
    @Expose
    public String area = "";

    @SerializedName("othername")
    @Expose
    public String otherName = "";

    @SerializedName("foreignname")
    @Expose
    public String foreignName = "";

    @SerializedName("school")
    @Expose
    public String school = "";

    @SerializedName("introduction")
    @Expose
    public String introduction = "";

    @SerializedName("history")
    @Expose
    public String history = "";

    @SerializedName("record")
    @Expose
    public String record = "";

    @SerializedName("letter")
    @Expose
    public String letter = "";

    public SingerInfo() {
    }

    /**
     * First removes every two backslashes that stand in a row, so a\\b becomes ab while a lone
     * backslash stays. A result that starts with http is returned as is. Anything else is parsed
     * as ImageSizes and its large value is returned, or "" if the parse yields null.
     */
    public String getPicUrl() {
        String pic = singerPic.replace("\\\\","");
        if (!pic.startsWith("http")) {
            ImageSizes imageSizes = JsonUtils.fromJson(pic, ImageSizes.class);
            if (imageSizes != null) {
                pic = imageSizes.large;
            } else {
                pic = "";
            }
        }
        return pic;
    }
}
