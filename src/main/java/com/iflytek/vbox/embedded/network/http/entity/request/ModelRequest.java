package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 按模型查询资源列表的请求参数。
 * Screens mostly parse it from the column's JSON and then set a few fields; a theme list builds
 * it from its flag.
 */
public class ModelRequest {
    @Expose
    @SerializedName("flag")
    public String flag = "";
    @Expose
    @SerializedName("columnno")
    public String columnNo = "";
    @Expose
    @SerializedName("listid")
    public String listId = "";
    @Expose
    @SerializedName("source")
    public String source = "";
    @Expose
    @SerializedName("keyword")
    public String keyword = "";
    /**
     * sortType is not a constructor argument. It stays "" unless it is set afterwards or comes
     * from parsed JSON.
     */
    @Expose
    @SerializedName("sorttype")
    public String sortType = "";

    /**
     * Gson cannot parse through this constructor, and the "" initializers do not run then either,
     * so keys missing from the JSON leave fields null.
     */
    public ModelRequest(String flag, String columnNo, String listId, String source, String keyword) {
        this.flag = flag;
        this.columnNo = columnNo;
        this.listId = listId;
        this.source = source;
        this.keyword = keyword;
    }
}
