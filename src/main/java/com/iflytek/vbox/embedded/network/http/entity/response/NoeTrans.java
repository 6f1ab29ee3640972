/*
 * One translation pair of Chinese and English text, with a word count and an English URL. The
 * strings default to empty and wordCount to zero.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoeTrans {
    @SerializedName("chinesecontent")
    @Expose
    public String chineseContent = "";
    @SerializedName("englishcontent")
    @Expose
    public String englishContent = "";
    @SerializedName("wordcount")
    @Expose
    public int wordCount = 0;
    @SerializedName("englishurl")
    @Expose
    public String englishUrl = "";
}
