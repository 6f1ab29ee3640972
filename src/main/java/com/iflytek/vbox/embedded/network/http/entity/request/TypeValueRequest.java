/*
 * Generic type and value pair for requests; the only constructor sets both fields, replacing their
 * empty defaults.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeValueRequest {

    public TypeValueRequest(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("value")
    public String value = "";
}
