/*
 * Gson model for a reply listing ProductInfo2 entries under "saleproductinfo". typeToken yields
 * ResponseWrapper<SaleProductResult>, so Gson knows the wrapper's payload type at runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo2;

import java.util.List;

public class SaleProductResult {
    @Expose
    @SerializedName("saleproductinfo")
    public List<ProductInfo2> saleProductInfos;

    public static final TypeToken<ResponseWrapper<SaleProductResult>> typeToken() {
        return new TypeToken<ResponseWrapper<SaleProductResult>>() {
        };
    }
}
