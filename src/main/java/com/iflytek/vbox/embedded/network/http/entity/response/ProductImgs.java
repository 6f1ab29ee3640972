/*
 * Gson model for a reply listing ProductInfo entries, a request-package type, under "productimgs".
 * typeToken yields ResponseWrapper<ProductImgs> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo;

import java.util.List;

public class ProductImgs {
    @Expose
    @SerializedName("productimgs")
    public List<ProductInfo> productImgs;
    
    public static final TypeToken<ResponseWrapper<ProductImgs>> typeToken() {
        return new TypeToken<ResponseWrapper<ProductImgs>>() {
        };
    }
}
