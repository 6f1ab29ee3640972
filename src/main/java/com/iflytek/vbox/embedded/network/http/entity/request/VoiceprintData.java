/*
 * Describes one voiceprint by id, with optional name, gender, age, age group and tags.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 网络请求对象
 * 
 */
public class VoiceprintData implements Serializable{
    @SerializedName(value = "vpid")
    @Expose
    public String vpId = "";

    @SerializedName(value = "name")
    @Expose
    public String name = "";
    @SerializedName(value = "gender")
    @Expose
    public String gender = "";
    @SerializedName(value = "age")
    @Expose
    public int age = 0;
    @SerializedName(value = "agegroup")
    @Expose
    public String ageGroup = "";

    /**
     * Private, so it is only set through the three-argument constructor or by deserialization.
     */
    @Expose
    @SerializedName(value = "tags")
    private List<TagInfo> tags;


    /**
     * Only the id is set. name stays empty, age stays 0, and tags stays null.
     */
    public VoiceprintData(String id) {
        vpId = id;
    }
    
    public VoiceprintData(String id, String n, List<TagInfo> t) {
        vpId = id;
        name = n;
        tags = t;
    }
}
