/*
 * Request with a type, a create-new flag kept as a string, and optional vbox ids.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VboxRequest {

    /**
     * Leaves vboxIds null, so a default Gson sends only type and iscreatenew.
     */
    public VboxRequest(String type, String isCreateNew) {
        this.type = type;
        this.isCreateNew = isCreateNew;
    }

    /**
     * Also sets vboxIds, which is passed as one string.
     */
    public VboxRequest(String type, String isCreateNew, String vboxIds) {
        this.type = type;
        this.isCreateNew = isCreateNew;
        this.vboxIds = vboxIds;
    }

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("iscreatenew")
    public String isCreateNew;

    @Expose
    @SerializedName("vboxids")
    public String vboxIds;
}
