/*
 * Wraps a single category number as the categoryno field; a null argument leaves it null.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryRequest {

    public CategoryRequest(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    @Expose
    @SerializedName("categoryno")
    public String categoryNo;
}
