/*
 * Forms the payload of a song detail reply: a song list, one or several singers, a size, content
 * strings, a QA class block, a start value and an engine key. Every field is null when absent, and
 * size and start arrive as strings rather than numbers.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongDetail {
    @SerializedName("songbaseinfolist")
    @Expose
    public SongBaseInfoListData songResult;
    @SerializedName("singerinfo")
    @Expose
    public SingerInfo singerInfo;
    @SerializedName("singerinfos")
    @Expose
    public List<SingerInfo> singerInfos;
    @SerializedName("size")
    @Expose
    public String size;
    @SerializedName("transcontent")
    @Expose
    public String transContent;
    @SerializedName("qareccontent")
    @Expose
    public String qaRecContent;
    @SerializedName("qaclassinfolist")
    @Expose
    public QaClassInfo qaClassInfoList;
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("enginekey")
    @Expose
    public String engineKey;
}
