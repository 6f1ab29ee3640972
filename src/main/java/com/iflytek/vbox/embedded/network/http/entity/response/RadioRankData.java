/*
 * Holds the radioranks list, typed with RankInfo from the request package, for responses decoded
 * through the token below.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.RankInfo;

import java.util.List;

public class RadioRankData {

    @SerializedName("radioranks")
    @Expose
    public List<RankInfo> radioRanks;


    /**
     * Each call returns a new TypeToken for ResponseWrapper<RadioRankData>.
     */
    public static final TypeToken<ResponseWrapper<RadioRankData>> typeToken() {
        return new TypeToken<ResponseWrapper<RadioRankData>>() {}; // 需要使用匿名内部类
    }
}
