/*
 * Gson model of a reply made of two JSON objects: a base part whose inner ResponseBase holds only
 * a return code string, and a parameter part parsed as SongOtherInfoData.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {

    @Expose
    @SerializedName("respbase")
    public ResponseBase respBase;

    @Expose
    @SerializedName("respparam")
    public SongOtherInfoData respParam;

    public class ResponseBase{
        @Expose
        @SerializedName("returncode")
        public String returnCode;
    }
}
