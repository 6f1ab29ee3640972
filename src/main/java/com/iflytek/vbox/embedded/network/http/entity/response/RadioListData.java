/*
 * Holds the radioinfos list of RadioInfo and the radioress list of RadioResource; either one is
 * null if its key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RadioListData {
    @SerializedName("radioinfos")
    @Expose
    public List<RadioInfo> radioInfos;
    @SerializedName("radioress")
    @Expose
    public List<RadioResource> radioResources;

    /**
     * The anonymous subclass records ResponseWrapper<RadioListData> as the target type for Gson.
     */
    public static final TypeToken<ResponseWrapper<RadioListData>> typeToken() {
        return new TypeToken<ResponseWrapper<RadioListData>>() {}; // 需要使用匿名内部类
    }

}
