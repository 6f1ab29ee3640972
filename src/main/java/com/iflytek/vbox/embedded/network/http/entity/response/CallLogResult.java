/*
 * Gson model for a call-log reply holding BroadcastItem entries under "callloginfos". typeToken
 * yields ResponseWrapper<CallLogResult>, so the wrapper's generic payload type is still known at
 * runtime.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CallLogResult {

    @Expose
    @SerializedName("callloginfos")
    public List<BroadcastItem> callLogInfos;

    public static final TypeToken<ResponseWrapper<CallLogResult>> typeToken() {
        return new TypeToken<ResponseWrapper<CallLogResult>>(){};
    }
}
