/*
 * Asks for the content of one category by its number, narrowed by a type and a keyword. All three
 * are strings set together, and a null argument replaces the "" default.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分类下的内容
 */
public class CategoryContentRequest {
    @Expose
    @SerializedName("categoryno")
    public String categoryNo = "";
    @Expose
    @SerializedName("type")
    public String type = "";
    @Expose
    @SerializedName("keyword")
    public String keyword = "";

    public CategoryContentRequest(String categoryNo, String type, String keyword) {
        this.categoryNo = categoryNo;
        this.type = type;
        this.keyword = keyword;
    }
}
