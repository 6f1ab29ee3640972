/*
 * Wraps one name string under the key name; a null argument stays null.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameRequest {

    public NameRequest(String name) {
        this.name = name;
    }

    @Expose
    @SerializedName("name")
    public String name;
}
