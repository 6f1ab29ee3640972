/*
 * Serializable category entry parsed from JSON, with the haschild and hasres flags stored as
 * strings. Each field defaults to empty, so keys missing from the JSON read as "" rather than
 * null.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    @Expose
    @SerializedName("categoryno")
    public String categoryNo = "";

    @Expose
    @SerializedName("categoryname")
    public String categoryName = "";

    @Expose
    @SerializedName("haschild")
    public String hasChild = "";

    @Expose
    @SerializedName("categorytype")
    public String categoryType = "";

    @Expose
    @SerializedName("hasres")
    public String hasRes = "";
}
