/*
 * Product entry with image, id, cid and source, used alone or inside ProductListRequest.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfo {


    @Expose
    @SerializedName("productimg")
    public String productImg = "";

    @Expose
    @SerializedName("productid")
    public String productId = "";

    @Expose
    @SerializedName("productcid")
    public String productCid = "";

    @Expose
    @SerializedName("source")
    public String source = "";

    /**
     * Sits alongside the three-argument constructor so that Gson can build instances with the
     * empty defaults in place.
     */
    public ProductInfo() {
    }

    /**
     * Sets every field except productImg, which stays an empty string.
     */
    public ProductInfo(String productId, String productCid, String source) {
        this.productId = productId;
        this.productCid = productCid;
        this.source = source;
    }
}
