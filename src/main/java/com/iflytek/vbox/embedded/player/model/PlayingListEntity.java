/*
 * Turns several kinds of response items (an existing song, a QaItem, a RadioResource, a LiveRadio,
 * a SongItem, a SongInfo2 or a SongInfo) into rows of the playing_list table. Each source
 * constructor maps its fields onto the positional SongEntity constructors, filling fixed restype
 * codes and empty strings where the source has no value. The SongInfo path first calls pickMp3Url,
 * which writes two static fields that the same constructor call then reads as arguments. Those
 * statics are shared by every instance, so each SongInfo conversion overwrites what the previous
 * one left.
 */
package com.iflytek.vbox.embedded.player.model;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.PlayUrlInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.QaItem;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.ixrivio.speakerapp.javascript.SongItem;

import java.util.List;

import org.droidparts.annotation.sql.Table;

/**
 * 播放列表
 */
@Table(name = "playing_list")
public class PlayingListEntity extends SongEntity {

    /**
     * Volume ratio left by the latest pickMp3Url call: the picked mp3 entry's positive volRatio,
     * or 1.0 when no mp3 url is found; read only by the SongInfo constructor.
     */
    private static float defaultVolratio = 1.0f;

    /**
     * Holds the audioId of the mp3 entry picked by pickMp3Url, or empty when none matches; the
     * SongInfo constructor passes it in the audioId position.
     */
    private static String defaultPicture = "";

    public PlayingListEntity() {
    }

    /**
     * Copies an existing song field by field; ownerSongListId is reset to empty by the SongEntity
     * constructor, and supportCollection and txType keep their defaults.
     */
    public PlayingListEntity(SongEntity playingSong) {
        this(playingSong.songId, playingSong.songRate, playingSong.songName,
                playingSong.singerName, playingSong.uri, playingSong.lyric,
                playingSong.picture, playingSong.volratio, playingSong.restype,
                playingSong.cpSource, playingSong.audioId, playingSong.songPic, playingSong.isOffline, playingSong.songRemark);
    }

    /**
     * The question text fills singerName, restype is 1 and txType is "1", while uri, lyric and
     * picture stay empty.
     */
    public PlayingListEntity(QaItem answer, String question) {
        this(answer.songId, "", answer.name,
                question, "", "",
                "", 1,
                1, "", "", "", 0, "", "1");
    }

    /**
     * restype comes from the caller's resourceId, not from the item; filePath becomes the uri and
     * bigImgPath the songPic.
     */
    public PlayingListEntity(RadioResource playingItem, int resourceId) {
        this(playingItem.resourceId, "", playingItem.title,
                playingItem.compere, playingItem.filePath, "",
                "", 1,
                resourceId, "", "", playingItem.bigImgPath, 0, "");

    }

    /**
     * isOffline is 1 only when status equals "0" ignoring case; a null or any other status gives
     * 0, and restype is fixed at 4.
     */
    public PlayingListEntity(LiveRadio playingItem) {
        this(playingItem.radioNo, "", playingItem.radioName,
                "", playingItem.livePath, "",
                "", 1,
                4, "", "", playingItem.radioPic,
                playingItem.status != null && "0".equalsIgnoreCase(playingItem.status) ? 1 : 0, "");
    }

    /**
     * seq is placed in the picture slot and img in songPic, with restype fixed at 7.
     */
    public PlayingListEntity(SongItem songItem) {
        this(songItem.songId, "", songItem.songName,
                songItem.singer, songItem.url, "",
                songItem.seq, 1, 7, "", "",
                songItem.img, 0, songItem.songRemark);
    }

    public PlayingListEntity(String songId, String songRate, String songName, String singerName, String uri, String lyric, String picture, float volratio, int restype, String cpSource, String audioId, String songPic, int isOffline, String songRemark) {
        super(songId, songRate, songName, singerName, uri, lyric, picture, volratio, restype, cpSource, audioId, songPic, isOffline, songRemark);
    }

    public PlayingListEntity(String songId, String songRate, String songName, String singerName, String uri, String lyric, String picture, float volratio, int restype, String cpSource, String audioId, String songPic, int isOffline, String songRemark, String txType) {
        super(songId, songRate, songName, singerName, uri, lyric, picture, volratio, restype, cpSource, audioId, songPic, isOffline, songRemark, txType);
    }

    /**
     * uri and volume ratio come from the first play info when that list exists and is non-empty,
     * otherwise empty and 1.0; a null or empty bitrate becomes an empty songRate.
     */
    public PlayingListEntity(SongInfo2 item) {
        this(item.resId,
                StringUtils.isNotEmpty((CharSequence) item.bitrate) ? item.bitrate : "",
                item.songName, item.singerName,
                item.playInfoList != null && item.playInfoList.playInfos != null && item.playInfoList.playInfos.size() > 0 ? item.playInfoList.playInfos.get(0).playUrl : "",
                item.lyric, item.singerPicture,
                item.playInfoList != null && item.playInfoList.playInfos != null && item.playInfoList.playInfos.size() > 0 ? item.playInfoList.playInfos.get(0).volRatio : 1.0f,
                1,
                item.cpSource, item.audioId, "", 0, item.songRemark);
    }

    /**
     * Java evaluates arguments left to right, so pickMp3Url runs before defaultVolratio and
     * defaultPicture are read; reordering these arguments would pass stale values from the
     * previous song. With no play urls, pickMp3Url resets the statics to their defaults.
     */
    public PlayingListEntity(SongInfo entity) {
        // Bitrate is read from the first play info even when the url comes from a later mp3 entry;
        // lyric is kept only when it contains "http", and isOffline is 1 only for the string "1".
        this(entity.resId,
                entity.playInfoList != null && entity.playInfoList.playInfo != null && entity.playInfoList.playInfo.size() > 0 ? entity.playInfoList.playInfo.get(0).bitrate : "",
                entity.songName, entity.singerName,
                pickMp3Url(entity.playInfoList != null ? entity.playInfoList.playInfo : null),
                entity.lyric != null && entity.lyric.contains("http") ? entity.lyric : "",
                entity.singerPics != null ? entity.singerPics : "", defaultVolratio,
                1,
                entity.copyrightInfos != null && entity.copyrightInfos.size() > 0 ? entity.copyrightInfos.get(0).cpSource : "",
                defaultPicture, "", "1".equals(entity.isOffline) ? 1 : 0, entity.songRemark);
    }

    // Returns the first mp3 url and stores its volume ratio and audio id in the static defaults
    private static String pickMp3Url(List<PlayUrlInfo> playUrls) {

        // On no mp3 match the volume ratio resets to 1.0 and the stored audio id to empty.
        if (playUrls != null && playUrls.size() > 0) {
            for (PlayUrlInfo playUrl : playUrls) {
                // Example: for entries a.aac then b.mp3, the first is skipped and b.mp3 is
                // returned together with its audioId.
                if (playUrl.playUrl.contains("mp3")) {
                    // A zero or negative volRatio leaves defaultVolratio at whatever the previous
                    // call stored.
                    if (playUrl.volRatio > 0) {
                        defaultVolratio = playUrl.volRatio;
                    }
                    defaultPicture = playUrl.audioId;
                    return playUrl.playUrl;
                }
            }
        }

        defaultVolratio = 1.0f;
        defaultPicture = "";
        return "";
    }

}
