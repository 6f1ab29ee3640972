package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 音箱使用地区信息（useareainfo）
 */
public class RequestHeader {
    /**
     * Location is one "a,b" string of the two coordinates, in the order the caller builds it.
     */
    @Expose
    @SerializedName("location")
    public String location = "";
    @Expose
    @SerializedName("province")
    public String province = "";
    @Expose
    @SerializedName("city")
    public String city = "";
    /**
     * address and alias are still sent when left at "", as empty strings.
     */
    @Expose
    @SerializedName("address")
    public String address = "";
    @Expose
    @SerializedName("alias")
    public String alias = "";

    /**
     * address and alias stay "".
     */
    public RequestHeader(String location, String province, String city) {
        this.location = location;
        this.province = province;
        this.city = city;
    }

    /**
     * Delegates first, so location, province and city are set before address and alias.
     */
    public RequestHeader(String location, String province, String city, String address, String alias) {
        this(location, province, city);
        this.address = address;
        this.alias = alias;
    }
}
