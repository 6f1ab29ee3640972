/*
 * Wraps the search text under searchcontent. The field has no default, so a null argument is left
 * out by a default Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRequest {


    public SearchRequest(String searchContent) {
        this.searchContent = searchContent;
    }

    @Expose
    @SerializedName("searchcontent")
    public String searchContent;
}
