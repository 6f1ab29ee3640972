/*
 * Sends procId and productId under "procid" and "productid". Both are set together by the
 * constructor and neither is checked.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 在售产品
 */
public class SaleProductRequest {
    @Expose
    @SerializedName("procid")
    public String procId = "";
    @Expose
    @SerializedName("productid")
    public String productId = "";

    public SaleProductRequest(String procId, String productId) {
        this.procId = procId;
        this.productId = productId;
    }
}
