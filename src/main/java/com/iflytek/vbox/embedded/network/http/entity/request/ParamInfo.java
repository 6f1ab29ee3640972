/*
 * Describes one parameter by name, value, required flag, description and type, with the required
 * flag kept as a string. Every field defaults to empty, so missing keys read as "".
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParamInfo {

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("value")
    public String value = "";

    @Expose
    @SerializedName("isrequired")
    public String isRequired = "";

    @Expose
    @SerializedName("desc")
    public String desc = "";

    @Expose
    @SerializedName("type")
    public String type = "";
}
