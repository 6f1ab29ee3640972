/*
 * Wraps any payload in the request envelope: reqbase carries client details from the shared
 * ClientInfo2 instance, reqparam carries the payload, and reqqrybase carries optional paging.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class ApiRequest<T> {
    @Expose
    @SerializedName("reqbase")
    public ClientInfo2 baseInfo;
    @Expose
    @SerializedName("reqqrybase")
    public PageQuery queryBase;
    @Expose
    @SerializedName("reqparam")
    public T param;

    /**
     * Passes an empty address and a null id, so ClientInfo2 falls back to the stored linked vbox
     * name and id.
     */
    public ApiRequest(T param) {
        baseInfo = ClientInfo2.getInstance("", null);
        this.param = param;
        queryBase =null;
    }

    public ApiRequest(T param, String physicalAddress, String vboxId) {
        baseInfo = ClientInfo2.getInstance(physicalAddress, vboxId);
        this.param = param;
        queryBase =null;
    }

    /**
     * Delegates first so baseInfo and param are filled, then replaces the null queryBase with
     * paging.
     */
    public ApiRequest(T param, int start, int count) {
        this(param);
        queryBase = new PageQuery(start, count);
    }

    public ApiRequest(T param, int start, int count, PageQuery.SortOrder sortOrder) {
        this(param);
        queryBase = new PageQuery(start, count, sortOrder);
    }

}
