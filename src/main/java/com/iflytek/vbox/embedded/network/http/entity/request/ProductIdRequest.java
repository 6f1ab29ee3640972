/*
 * Sends one product id under "productid"; SaleProductRequest sends the same key together with
 * "procid".
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 产品id
 */
public class ProductIdRequest {
    @Expose
    @SerializedName("productid")
    public String productId = "";

    public ProductIdRequest(String productId) {
        this.productId = productId;
    }
}
