/*
 * Serializable Gson model of one song that can be built from JSON, a SongItem or a QaItem.
 * getPlayUrl reads the last entry of playInfoList and, as side effects, sets gain and mediaSource,
 * so read those fields after calling it.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SongInfo implements Serializable{

    @Expose
    @SerializedName("songname")
    public String songName = "";
    @Expose
    @SerializedName("singername")
    public String singerName = "";
    @Expose
    @SerializedName("songremark")
    public String songRemark = "";
    @Expose
    @SerializedName("singerpics")
    public String singerPics = "";
    @Expose
    @SerializedName("singerid")
    public String singerId = "";
    @Expose
    @SerializedName("lyric")
    public String lyric = "";
    @Expose
    @SerializedName("albumname")
    public String albumName = "";
    @Expose
    @SerializedName("albumpics")
    public String albumPics = "";
    @Expose
    @SerializedName("resid")
    public String resId = "";
    @Expose
    @SerializedName("ringno")
    public String ringNo ="";

    @Expose
    @SerializedName("isoffline")
    public String isOffline = "";

    @Expose
    @SerializedName("copyrightinfos")
    public List<CpSource> copyrightInfos;

    @Expose
    @SerializedName("playinfolist")
    public PlayUrlList playInfoList;

    public int level =1;

    public float gain =1f;

    public String previewUrl = "";

    public String mediaSource = "";

    public SongInfo(){

    }

    /**
     * resType feeds both ringNo as text and level as a number; for example, resType 2 gives ringNo
     * "2" and level 2. cpSource becomes previewUrl.
     */
    public SongInfo(SongItem songItem){
        songName = songItem.songName;
        singerName = songItem.singerName;
        resId = songItem.songId;
        ringNo = String.valueOf(songItem.resType);
        level = songItem.resType;
        previewUrl = songItem.cpSource;
        isOffline = String.valueOf(songItem.isOffline);
        songRemark = songItem.songRemark;
    }

    /**
     * The first entry of other, if any, becomes the singer; otherwise singerName stays empty.
     * ringNo and level are fixed at 1.
     */
    public SongInfo(QaItem qaItem){
        songName = qaItem.name;
        if(qaItem.other != null && !qaItem.other.isEmpty()){
            singerName = qaItem.other.get(0);
        }
        resId = qaItem.songId;
        ringNo = String.valueOf(1);
        level = 1;
    }

    /**
     * Takes the last entry of the play info list; also updates gain and media source from it.
     */
    public String getPlayUrl(){
        if(playInfoList!= null){
            // Works on a copy, so the lookup below sees a snapshot of playInfo.
            List<PlayUrlInfo> tempList = new ArrayList<>();
            tempList.addAll(playInfoList.playInfo);
            if(!tempList.isEmpty() && tempList.get(tempList.size()-1).playUrl != null){
                // Only a positive volRatio replaces gain. For example, 0.8 sets gain to 0.8, while
                // 0 leaves the previous value, which is 1 by default.
                if(tempList.get(tempList.size()-1).volRatio > 0){
                    gain = tempList.get(tempList.size()-1).volRatio;
                }
                mediaSource = tempList.get(tempList.size()-1).audioId;
                return tempList.get(tempList.size()-1).playUrl;
            }
        }
        // Reached when there is no list, the list is empty, or the last entry has no playUrl;
        // earlier entries are never tried.
        return "";
    }
}
