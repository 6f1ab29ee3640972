/*
 * Holds one address as a JSON request object; each field goes out under the lowercase key in its
 * @SerializedName, so streetNumber is sent as "streetnumber". One constructor sets all eleven
 * fields and there is no no-arg form, so every value comes from the caller, and a null argument
 * replaces the "" default.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 地址信息（POI）
 */
public class AddressInfo {
    /**
     * The label the address is saved under, e.g. "家" or "公司"; alias is the POI's own name.
     */
    @Expose
    @SerializedName("name")
    public String name = "";
    @Expose
    @SerializedName("country")
    public String country = "";
    @Expose
    @SerializedName("province")
    public String province = "";
    @Expose
    @SerializedName("city")
    public String city = "";
    @Expose
    @SerializedName("district")
    public String district = "";
    @Expose
    @SerializedName("street")
    public String street = "";
    @Expose
    @SerializedName("streetnumber")
    public String streetNumber = "";
    @Expose
    @SerializedName("address")
    public String address = "";
    /**
     * Latitude and longitude are kept as strings, so the caller formats them; nothing here checks
     * their range or that they are numbers.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude = "";
    @Expose
    @SerializedName("longitude")
    public String longitude = "";
    @Expose
    @SerializedName("alias")
    public String alias = "";

    public AddressInfo(String name, String country, String province, String city, String district, String street,
                       String streetNumber, String address, String latitude, String longitude, String alias) {
        this.name = name;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.alias = alias;
    }
}
