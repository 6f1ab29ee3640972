/*
 * Describes one song list, stored in the song_list_list table and read and written by Gson under
 * the server's column keys. The constructors fill different subsets of the fields, and anything
 * not passed keeps its empty or numeric default. Identity for equals and hashCode rests on the
 * list id and name on top of the parent Entity, so two lists with the same id but different names
 * are not equal.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;

import java.io.Serializable;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

/**
 * 歌单
 */
@Table(name = "song_list_list")
public class SongListEntity extends Entity implements Serializable {

    // 歌单号
    @Column(name = "song_list_id", nullable = false)
    @Expose
    @SerializedName("columnno")
    public String songListId = "";

    // 歌单名称
    @Column(name = "song_list_name", nullable = false)
    @Expose
    @SerializedName("columnname")
    public String songListName = "";

    // 歌单类型描述
    @Expose
    @SerializedName("columntype_server")
    public String serverType = "";

    /**
     * Defaults to 1 when no constructor sets it.
     */
    @Column(name = "song_list_type", nullable = false)
    @Expose
    @SerializedName("columntype")
    public int songListType = 1;

    @Column(name = "song_count", nullable = false)
    @Expose
    @SerializedName("rescount")
    public int songCount = 0;

    @Expose
    @SerializedName("order")
    public String sortOrder = "";

    @Expose
    @SerializedName("otherinfo0")
    public String otherInfo = "";

    @Expose
    @SerializedName("issupportcollection")
    public String supportCollection = "";

    @Expose
    @SerializedName("reqid")
    public String reqId = "";

    @Expose
    @SerializedName("type")
    public String kind = "";

    /**
     * Filled only from JSON and set by no constructor, so it stays null for lists built in code.
     */
    @Expose
    @SerializedName("textsearchparams")
    public DesCipher textSearchParams;

    public SongListEntity() {
    }

    /**
     * Constructor overloads differ only in which optional strings they set; sortOrder, reqId and
     * kind stay empty unless passed.
     */
    public SongListEntity(String songListId, String songListName, int songListType, int songCount, String serverType) {
        this.songListId = songListId;
        this.songListName = songListName;
        this.songListType = songListType;
        this.songCount = songCount;
        this.serverType = serverType;
    }

    public SongListEntity(String songListId, String songListName, int songListType, int songCount, String serverType, String reqId, String kind) {
        this.songListId = songListId;
        this.songListName = songListName;
        this.songListType = songListType;
        this.songCount = songCount;
        this.serverType = serverType;
        this.reqId = reqId;
        this.kind = kind;
    }

    public SongListEntity(String songListId, String songListName, int songListType, int songCount, String serverType, String sortOrder, String reqId, String kind) {
        this.songListId = songListId;
        this.songListName = songListName;
        this.songListType = songListType;
        this.songCount = songCount;
        this.serverType = serverType;
        this.sortOrder = sortOrder;
        this.reqId = reqId;
        this.kind = kind;
    }

    public SongListEntity(String songListId, String songListName, int songListType, int songCount, String serverType, String sortOrder) {
        this.songListId = songListId;
        this.songListName = songListName;
        this.songListType = songListType;
        this.songCount = songCount;
        this.serverType = serverType;
        this.sortOrder = sortOrder;
    }

    /**
     * Takes the id from source.no and the name from source.name, while type, count and server type
     * come from the caller.
     */
    public SongListEntity(PlaylistInfo source, int songListType, int songCount, String serverType) {
        this.songListId = source.no;
        this.songListName = source.name;
        this.songListType = songListType;
        this.songCount = songCount;
        this.serverType = serverType;
    }

    /**
     * Only songListId and songListName are compared beyond the parent check, so the count, type
     * and order do not affect equality.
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

        SongListEntity that = (SongListEntity) o;

        if (!songListId.equals(that.songListId)) {
            return false;
        }
        return songListName.equals(that.songListName);
    }

    /**
     * Mixes the same two fields as equals in the same order, keeping equal lists on equal hashes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + songListId.hashCode();
        result = 31 * result + songListName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SongListEntity{" +
                "songlistId='" + songListId + '\'' +
                ", songlistName='" + songListName + '\'' +
                '}';
    }
}
