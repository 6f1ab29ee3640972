/*
 * Sends a phone number, a new password and a verification code. The password is stored exactly as
 * given, and the two constructors differ only in whether vcode is set.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 重置密码
 */
public class ResetPasswordRequest {
    @Expose
    @SerializedName("telno")
    public String telNo = "";
    @Expose
    @SerializedName("password")
    public String password = "";
    @Expose
    @SerializedName("vcode")
    public String vcode = "";

    /**
     * vcode stays "" here.
     */
    public ResetPasswordRequest(String telNo, String password) {
        this.telNo = telNo;
        this.password = password;
    }

    /**
     * Chains to the two-argument form first, so telNo and password are set in the same way by both
     * constructors.
     */
    public ResetPasswordRequest(String telNo, String password, String vcode) {
        this(telNo, password);
        this.vcode = vcode;
    }
}
