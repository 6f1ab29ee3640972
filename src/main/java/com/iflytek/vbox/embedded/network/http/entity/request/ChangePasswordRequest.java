/*
 * Body for a password change, keyed by telno, password, newpassword, vcode and type.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 修改密码
 */
public class ChangePasswordRequest {

    public ChangePasswordRequest(String telNo, String password, String vcode, String type) {
        this.telNo = telNo;
        this.password = password;
        this.vcode = vcode;
        this.type = type;
    }

    @Expose
    @SerializedName("telno")
    public String telNo = "";

    @Expose
    @SerializedName("password")
    public String password = "";

    /**
     * The constructor never sets this field, so it is sent as an empty string unless it is
     * assigned after construction.
     */
    @Expose
    @SerializedName("newpassword")
    public String newPassword = "";

    @Expose
    @SerializedName("vcode")
    public String vcode = "";


    @Expose
    @SerializedName("type")
    public String type = "";
}
