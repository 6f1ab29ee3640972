/*
 * Holds a recently signed-in account for local storage, with Gson mapping each field to its
 * lowercase JSON key. With no serialVersionUID declared, Java serialization derives one from the
 * class shape, so changing the fields can leave stored entries unreadable.
 */
package com.iflytek.vbox.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 最近登录的账号，保存在本地（RecentDeviceCache）。
 * userAccount is the shown name and also the key the cache finds an entry by.
 */
public class UserProfile implements Serializable {
    /**
     * Fields start as "", so a value never set is written as "" instead of being left out, as Gson
     * does with null.
     */
    @Expose
    @SerializedName("loginaccount")
    private String loginAccount = "";

    @Expose
    @SerializedName("useraccount")
    private String userAccount = "";

    @Expose
    @SerializedName("headimg")
    private String headImg = "";

    @Expose
    @SerializedName("userid")
    private String userId = "";

    @Expose
    @SerializedName("pin")
    private String pin = "";

    /**
     * loginAccount has no getter; its value leaves the object only through serialization.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
