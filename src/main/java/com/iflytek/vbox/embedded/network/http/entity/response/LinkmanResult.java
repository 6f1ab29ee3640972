/*
 * Gson model for a contact-list reply holding ContactInfo entries under "linkmaninfos". typeToken
 * yields ResponseWrapper<LinkmanResult>, so Gson can parse the generic wrapper.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LinkmanResult{

    @Expose
    @SerializedName("linkmaninfos")
    public List<ContactInfo> linkmanInfos;

    public static final TypeToken<ResponseWrapper<LinkmanResult>> typeToken() {
        return new TypeToken<ResponseWrapper<LinkmanResult>>() {
        };
    }
}
