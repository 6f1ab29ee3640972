/*
 * Holds the respbase status block that ResponseWrapper.isSuccess and hasReturnDesc inspect: a
 * boolean status, a return code and a description.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBase {
    /**
     * 接口调用状态
     */
    @SerializedName("status")
    @Expose
    public boolean status;
    /**
     * 接口返回码
     */
    @SerializedName("returncode")
    @Expose
    public String code = "";
    /**
     * 接口返回描述
     */
    @SerializedName("returndesc")
    @Expose
    public String message = "";

    @Override
    public String toString() {
        // Joins the three fields with tabs, giving for example "Status: true\tReturnCode:
        // 000000\tReturnDesc: " when the description is empty.
        return "Status: " + status + "\tReturnCode: " + code + "\tReturnDesc: "
                + message;
    }
}
