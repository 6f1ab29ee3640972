/*
 * Sends a list of contacts together with a type string under the linkmaninfos and type keys.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;

import java.util.List;

/**
 * 网络请求对象
 * 
 */
public class LinkmanRequest {

    @SerializedName(value = "linkmaninfos")
    @Expose
    public List<ContactInfo> linkmanInfos;

    /**
     * Sent alongside the list to qualify the operation. Its values are chosen by callers.
     */
    @SerializedName(value = "type")
    @Expose
    public String type;
    
    public LinkmanRequest(List<ContactInfo> list, String type) {
        super();
        this.linkmanInfos = list;
        this.type = type;
    }
}
