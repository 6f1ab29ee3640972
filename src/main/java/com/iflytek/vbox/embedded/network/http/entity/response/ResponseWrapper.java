/*
 * Serves as the generic envelope for server replies: respbase carries the status, respqrybase the
 * paging, respparam the typed payload T, and rc an error code string. Gson can fill T only when it
 * is given the full generic type, so payload classes supply typeToken methods.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseWrapper<T> {

    /**
     * 接口状态信息
     */
    @SerializedName("respbase")
    @Expose
    public ResponseBase respBase;
    /**
     * 分页信息
     */
    @SerializedName("respqrybase")
    @Expose
    public QueryBase respQryBase;
    /**
     * 返回结果对象
     */
    @SerializedName("respparam")
    @Expose
    public T respParam;
    /**
     * 服务器返回错误码
     */
    @SerializedName("rc")
    @Expose
    public String rc;


    @Override
    public String toString() {
        // respBase prints through its own toString; QueryBase has no override, so that part prints
        // in Object's default form.
        return "Base: [" + respBase + "]\r\nQueryBase: [" + respQryBase + "]\r\nResult: ["
                + respParam + "]";
    }

    /**
     * True only when respBase.code is exactly "000000"; a null respBase throws inside the try and
     * is reported as false.
     */
    public boolean isSuccess() {
        try {
            if ("000000".equals(respBase.code)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 有返回描述，表示是服务器返回的失败信息
     */
    public boolean hasReturnDesc() {

        try {
            // A null respBase, or a message that is null or empty, yields false.
            if (respBase.message!=null&&respBase.message.length()>0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


}
