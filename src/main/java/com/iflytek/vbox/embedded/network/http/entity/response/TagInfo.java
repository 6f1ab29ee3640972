/*
 * Selectable tag with an id, a name and an isselected flag carried as a string rather than a
 * boolean; all three default to empty.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagInfo implements Serializable {

    @SerializedName("tagid")
    @Expose
    public String tagId = "";
    @SerializedName("tagname")
    @Expose
    public String tagName = "";
    @SerializedName("isselected")
    @Expose
    public String isSelected = "";
}
