/*
 * Holds a phone number with its type, city and province, readable from JSON under the keys telno,
 * type, city and province. Only the number has a getter and a setter; the other three are private
 * and are written only by the constructor or by Gson.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneRegion implements Serializable {

    @SerializedName("telno")
    @Expose
    private String telNo;

    @SerializedName("type")
    @Expose
    private String telType;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("province")
    @Expose
    private String province;

    public PhoneRegion(String telNo, String telType, String city, String province) {
        super();
        this.telNo = telNo;
        this.telType = telType;
        this.city = city;
        this.province = province;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getTelNo() {
        return telNo;
    }
}
