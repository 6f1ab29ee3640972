/*
 * Describes a tag and its category from JSON, plus a selectedTag value held locally.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagInfo2 {

    /**
     * 标签名称
     */
    @SerializedName("tagname")
    @Expose
    public String tagName = "";
    /**
     * 类别名称
     */
    @SerializedName("categoryname")
    @Expose
    public String categoryName = "";
    /**
     * 类别ID
     */
    @SerializedName("categoryid")
    @Expose
    public String categoryId = "";

    private String selectedTag = "";

    public TagInfo2() {
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }
}
