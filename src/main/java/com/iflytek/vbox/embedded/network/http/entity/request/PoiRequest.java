/*
 * Wraps one AddressInfo point of interest under the poiinfo key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POI点
 */
public class PoiRequest {
    @Expose
    @SerializedName("poiinfo")
    public AddressInfo poiInfo;

    public PoiRequest(AddressInfo info) {
        poiInfo = info;
    }
}
