package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base song data. Every field is null when its key is missing.
 */
public class SongBaseInfo {
    @SerializedName("songid")
    @Expose
    public String songId;

    @SerializedName("songname")
    @Expose
    public String songName;

    @SerializedName("singerbaseinfolist")
    @Expose
    public SingerBaseInfoList singerBaseInfoList;

    @SerializedName("playinfolist")
    @Expose
    public PlayInfoWrapper playInfoList;

    @SerializedName("copyrightinfos")
    @Expose
    public List<CpSource> copyrightInfos;

    @SerializedName("images")
    @Expose
    public List<UrlInfo> images;

    public SongBaseInfo() {
    }

    /**
     * Inner classes are non-static, so Gson builds them without a normal enclosing instance. Keep
     * them free of references to the outer object.
     */
    public class PlayInfoWrapper {
        @SerializedName("playinfo")
        @Expose
        public List<PlayInfo> playInfos;
    }

    public class SingerBaseInfoList {
        @SerializedName("singerbaseinfo")
        @Expose
        public List<SingerBaseInfo> singers;
    }

    public class SingerBaseInfo {
        @SerializedName("singerid")
        @Expose
        public String singerId;

        @SerializedName("singername")
        @Expose
        public String singerName;

        public SingerBaseInfo() {
        }
    }
}
