/*
 * One parameter entry used in the bizparams and modifyparams lists. Every field defaults to an
 * empty string, so an unset field is serialized as "" rather than omitted.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BizParam {

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("value")
    public String value = "";

    @Expose
    @SerializedName("other")
    public String other = "";

    @Expose
    @SerializedName("type")
    public String type = "";
}
