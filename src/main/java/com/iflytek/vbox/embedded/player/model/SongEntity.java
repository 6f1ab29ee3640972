/*
 * Holds one song as a droidparts row and a Gson object, with every string field defaulting to
 * empty so that equals and the field copies start from non-null values. It can be built from a
 * SongInfo or from positional arguments, and toSongResponse maps it back onto a SongInfo using the
 * same field pairs as the SongInfo constructor. equals compares most content fields, while
 * hashCode mixes only the non-empty ones among a subset of them, so equal songs still hash alike.
 * getPlayUrl returns uri directly when it is already an http address.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;

import org.droidparts.annotation.sql.Column;
import org.droidparts.model.Entity;

/**
 * 歌曲实体类。
 */
public class SongEntity extends Entity {

    // 歌曲ID
    @Expose
    @SerializedName("songid")
    @Column(name = "song_id", nullable = false)
    public String songId = "";

    // 码率
    @Expose
    @SerializedName("rate")
    @Column(name = "song_rate", nullable = false)
    public String songRate = "";

    // 歌曲名称
    @Expose
    @SerializedName("songname")
    @Column(name = "song_name", nullable = false)
    public String songName = "";

    // 歌手
    @Expose
    @SerializedName("singername")
    @Column(name = "singer_name", nullable = false)
    public String singerName = "";

    // 播放路径
    @Expose
    @SerializedName("uri")
    @Column(name = "uri", nullable = true)
    public String uri = "";

    // 所属歌单ID
    @Expose
    @SerializedName("songlistid")
    @Column(name = "owner_songlist_id", nullable = false)
    public String ownerSongListId = "";

    // 歌词
    @Expose
    @SerializedName("lyric")
    @Column(name = "song_lyric", nullable = false)
    public String lyric = "";

    // 歌曲对应的歌手图片地址
    @Expose
    @SerializedName("singerid")
    @Column(name = "song_picture", nullable = false)
    public String picture = "";

    // 歌曲音量调节
    @Expose
    @SerializedName("volratio")
    @Column(name = "volratio", nullable = false)
    public float volratio = 1.0f;

    // 资源类型
    @Expose
    @SerializedName("restype")
    @Column(name = "restype", nullable = false)
    public int restype = 1;

    /**
     * Filled from SongInfo.previewUrl by the SongInfo constructor and written back to previewUrl
     * by toSongResponse.
     */
    @Expose
    @SerializedName("cpsource")
    @Column(name = "cpsource", nullable = false)
    public String cpSource = "";

    // AudioID
    @Expose
    @SerializedName("audioid")
    @Column(name = "audioid", nullable = false)
    public String audioId = "";

    /**
     * 图片地址
     */
    @Expose
    @SerializedName("songpic")
    public String songPic = "";

    /**
     * 是否是离线歌曲
     */
    @Expose
    @SerializedName("isoffline")
    public int isOffline = 0;

    @Expose
    @SerializedName("songremark")
    public String songRemark = "";

    @Expose
    @SerializedName("issupportcollection")
    public String supportCollection = "";

    /**
     * Set only by the fifteen-argument constructor; the other constructors leave it empty.
     */
    @Expose
    @SerializedName("txtype")
    public String txType = "";

    public SongEntity() {
    }

    /**
     * songRate is cleared rather than copied, uri comes from source.getPlayUrl(), gain becomes
     * volratio and mediaSource becomes audioId; songPic, isOffline and txType keep their defaults.
     */
    public SongEntity(SongInfo source, int restype, String ownerSongListId) {
        this.songId = source.resId;
        this.songRate = "";
        this.songName = source.songName;
        this.singerName = source.singerName;
        this.uri = source.getPlayUrl();
        this.ownerSongListId = ownerSongListId;
        this.lyric = source.lyric;
        this.picture = source.singerPics;
        this.volratio = source.gain;
        this.restype = restype;
        this.cpSource = source.previewUrl;
        this.audioId = source.mediaSource;
        this.songRemark = source.songRemark;
    }

    /**
     * ownerSongListId is always reset to empty here, and txType keeps its empty default.
     */
    public SongEntity(String songId, String songRate, String songName,
                      String singerName, String uri, String lyric, String picture,
                      float volratio, int restype, String cpSource, String audioId, String songPic, int isOffline, String songRemark) {
        this.songId = songId;
        this.songRate = songRate;
        this.songName = songName;
        this.singerName = singerName;
        this.uri = uri;
        this.ownerSongListId = "";
        this.lyric = lyric;
        this.picture = picture;
        this.volratio = volratio;
        this.restype = restype;
        this.cpSource = cpSource;
        this.audioId = audioId;
        this.songPic = songPic;
        this.isOffline = isOffline;
        this.songRemark = songRemark;
    }

    public SongEntity(String songId, String songRate, String songName,
                      String singerName, String uri, String lyric, String picture,
                      float volratio, int restype, String cpSource, String audioId, String songPic, int isOffline, String songRemark, String txType) {
        this.songId = songId;
        this.songRate = songRate;
        this.songName = songName;
        this.singerName = singerName;
        this.uri = uri;
        this.ownerSongListId = "";
        this.lyric = lyric;
        this.picture = picture;
        this.volratio = volratio;
        this.restype = restype;
        this.cpSource = cpSource;
        this.audioId = audioId;
        this.songPic = songPic;
        this.isOffline = isOffline;
        this.songRemark = songRemark;
        this.txType = txType;
    }

    public String getPlayUrl() {
        return uri.startsWith("http://") ? uri : com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(uri);
    }

    /**
     * Besides the parent Entity check, equality needs matching singerName, songId, songName, uri,
     * lyric, picture, volratio and audioId; songRate, restype, cpSource and the unmapped fields
     * are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        SongEntity song = (SongEntity) o;

        if (!singerName.equals(song.singerName)) {
            return false;
        }
        if (!songId.equals(song.songId)) {
            return false;
        }
        if (!songName.equals(song.songName)) {
            return false;
        }
        if (!uri.equals(song.uri)) {
            return false;
        }
        if (!lyric.equals(song.lyric)) {
            return false;
        }
        if (!picture.equals(song.picture)) {
            return false;
        }
        if (volratio != song.volratio) {
            return false;

        }
        return audioId.equals(song.audioId);
    }

    /**
     * Only non-empty fields among songId, songName, singerName, uri, lyric and picture are mixed
     * in, all of which equals also compares. Example: with only songId "a" set, the result is 31 *
     * super.hashCode() + 97.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();

        if (StringUtils.isNotEmpty((CharSequence) songId)) {
            result = 31 * result + songId.hashCode();
        }

        if (StringUtils.isNotEmpty((CharSequence) songName)) {
            result = 31 * result + songName.hashCode();
        }

        if (StringUtils.isNotEmpty((CharSequence) singerName)) {
            result = 31 * result + singerName.hashCode();
        }

        if (StringUtils.isNotEmpty((CharSequence) uri)) {
            result = 31 * result + uri.hashCode();
        }

        if (StringUtils.isNotEmpty((CharSequence) lyric)) {
            result = 31 * result + lyric.hashCode();
        }

        if (StringUtils.isNotEmpty((CharSequence) picture)) {
            result = 31 * result + picture.hashCode();
        }
        return result;
    }

    /**
     * Lists only identity, location and volume fields; restype, cpSource and audioId are left out.
     */
    @Override
    public String toString() {
        return "SongEntity{" +
                "songId='" + songId + '\'' +
                ", songName='" + songName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", uri='" + uri + '\'' +
                ", ownerSongList='" + ownerSongListId + '\'' +
                ", lyric='" + lyric + '\'' +
                ", picture='" + picture + '\'' +
                ", volratio='" + volratio + '\'' +
                '}';
    }

    /**
     * restype is written both as the ringNo string and as level, for example restype 7 gives
     * ringNo "7" and level 7. uri, songRate, songPic, isOffline and txType are not carried over.
     */
    public SongInfo toSongResponse() {
        SongInfo entity = new SongInfo();
        entity.ringNo = String.valueOf(restype);
        entity.level = restype;
        entity.resId = songId;
        entity.songName = songName;
        entity.singerName = singerName;
        entity.lyric = lyric;
        entity.singerPics = picture;
        entity.gain = volratio;
        entity.previewUrl = cpSource;
        entity.mediaSource = audioId;
        entity.songRemark = songRemark;
        return entity;
    }

}
