/*
 * Describes a product by name, id, icon URL, jump URL and model.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 产品
 */
public class ProductInfo2 {
    @Expose
    @SerializedName("name")
    public String name = "";//产品名称
    @Expose
    @SerializedName("productid")
    public String productId = "";//产品id 产品唯一标识id
    @Expose
    @SerializedName("imgurl")
    public String imgUrl = "";//产品图标url 产品显示图片
    @Expose
    @SerializedName("url")
    public String url = "";//产品跳转url
    /**
     * Defaults to empty, like the other fields, since there is no constructor.
     */
    @Expose
    @SerializedName("productmodel")
    public String productModel = "";//产品型号

}
