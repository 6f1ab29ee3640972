/*
 * Wraps one ProductInfo under "productinfo" as a nested object. It has no default, so it is null
 * unless the caller passes one in.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提交产品
 */
public class ProductRequest {
    @Expose
    @SerializedName("productinfo")
    public ProductInfo productInfo;

    public ProductRequest(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
