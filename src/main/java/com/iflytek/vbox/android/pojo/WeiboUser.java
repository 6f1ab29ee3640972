/*
 * Holds the id and name Gson reads from a Weibo user answer; absent fields stay null.
 */
package com.iflytek.vbox.android.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 微博用户信息（users/show 的返回）
 */
public class WeiboUser {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;
}
