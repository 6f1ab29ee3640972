/*
 * Describes one banner entry decoded by Gson: an image, a jump type and target with an id and
 * name, a picture path, and a time window held as two longs. It implements Serializable so
 * instances can pass through Java serialization. The string fields default to empty, while
 * beginTime and endTime are 0 when their keys are absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * 图片
     */
    @SerializedName("pic")
    @Expose
    public String pic = "";
    /**
     * 跳转类型
     */
    @SerializedName("jumptype")
    @Expose
    public String jumpType = "";
    /**
     * 跳转类型ID
     */
    @SerializedName("id")
    @Expose
    public String id = "";
    /**
     * 跳转类型名称
     */
    @SerializedName("name")
    @Expose
    public String name = "";
    /**
     * 跳转目标地址
     */
    @SerializedName("jumptarget")
    @Expose
    public String jumpTarget = "";
    /**
     * 图片路径
     */
    @SerializedName("picPath")
    @Expose
    public String picPath = "";
    /**
     * 开始时间
     */
    @SerializedName("begintime")
    @Expose
    public long beginTime;
    /**
     * 结束时间
     */
    @SerializedName("endtime")
    @Expose
    public long endTime;

    public BannerInfo() {
    }
}
