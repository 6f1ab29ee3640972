/*
 * Wraps one mapped id under mappedid. The field has no default, so a null argument is dropped by a
 * default Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MappedIdRequest {


    public MappedIdRequest(String mappedId) {
        this.mappedId = mappedId;
    }

    @Expose
    @SerializedName("mappedid")
    public String mappedId;
}
