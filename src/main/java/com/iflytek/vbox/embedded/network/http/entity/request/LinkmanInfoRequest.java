/*
 * Wraps one contact under the linkmaninfo key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;

/**
 * 网络请求对象
 */
public class LinkmanInfoRequest {

    @SerializedName(value = "linkmaninfo")
    @Expose
    public ContactInfo linkmanInfo;

    /**
     * Keeps the given ContactInfo reference as is.
     */
    public LinkmanInfoRequest(ContactInfo info) {
        super();
        this.linkmanInfo = info;
    }
}
