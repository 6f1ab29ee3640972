/*
 * Describes one business entry in JSON form; flags such as isneedauth, isuseropen and istest are
 * kept as strings, not booleans. String fields default to empty, while the two lists default to
 * null, so a response lacking saydemos or privacydata leaves them null and callers must check
 * before iterating. Serializable lets instances pass through Java serialization.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BizInfo implements Serializable {

    @Expose
    @SerializedName("bizid")
    public String bizId = "";

    @Expose
    @SerializedName("bizname")
    public String bizName = "";

    @Expose
    @SerializedName("bizshowname")
    public String bizShowName = "";

    @Expose
    @SerializedName("introduce")
    public String introduce = "";

    @Expose
    @SerializedName("isneedauth")
    public String isNeedAuth = "";

    @Expose
    @SerializedName("isneedparam")
    public String isNeedParam = "";

    /**
     * 用户是否开通该业务
     */
    @Expose
    @SerializedName("isuseropen")
    public String isUserOpen = "";

    /**
     * A single string, not a list like sayDemos.
     */
    @Expose
    @SerializedName("pics")
    public String pics = "";

    @Expose
    @SerializedName("configurl")
    public String configUrl = "";

    /**
     * 是否测试
     */
    @Expose
    @SerializedName("istest")
    public String isTest = "";

    @Expose
    @SerializedName("saydemos")
    public ArrayList<String> sayDemos;

    /**
     * 隐私数据
     */
    @Expose
    @SerializedName("privacydata")
    public ArrayList<String> privacyData;

    @Expose
    @SerializedName("intoconfname")
    public String intoConfName = "";
}
