/*
 * Holds one notice's title, detail, text and image address; none of them has an initializer, so
 * each is null when its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeItem {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("detail")
    @Expose
    public String detail;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("imgurl")
    @Expose
    public String imgUrl;
}
