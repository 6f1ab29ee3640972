/*
 * Sends a list of vbox ids under the vboxids key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VboxIdsRequest {

    @SerializedName(value = "vboxids")
    @Expose
    private List<String> vboxIds;

    public VboxIdsRequest(List<String> ids) {
        vboxIds = ids;
    }
}
