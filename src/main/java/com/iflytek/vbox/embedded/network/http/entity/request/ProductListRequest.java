/*
 * Sends a list of ProductInfo entries as the productinfos array. The list is stored as given, not
 * copied, and is read only through Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 多个资源
 */
public class ProductListRequest {


    public ProductListRequest(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    @Expose
    @SerializedName("productinfos")
    private List<ProductInfo> productInfos;
}
