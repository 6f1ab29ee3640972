package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 收藏
 * Collect form: operation type, resource number, resource type and name. State-query form:
 * resource number, playlist number and resource type. Fields a form does not set stay null and
 * are omitted.
 */
public class CollectRequest {

    /**
     * Collect form; playlistNo stays null.
     */
    public CollectRequest(String opType, String resNo, String resType, String resName) {
        this.opType = opType;
        this.resNo = resNo;
        this.resType = resType;
        this.resName = resName;
    }

    /**
     * State-query form; opType and resName stay null.
     */
    public CollectRequest(String resNo, String playlistNo, String resType) {
        this.resNo = resNo;
        this.playlistNo = playlistNo;
        this.resType = resType;
    }

    /**
     * These fields have no "" initializers, so one a constructor does not set is null, not empty.
     */
    @Expose
    @SerializedName("opertype")
    public String opType;

    @Expose
    @SerializedName("resno")
    public String resNo;

    @Expose
    @SerializedName("restype")
    public String resType;

    @Expose
    @SerializedName("resname")
    public String resName;

    @Expose
    @SerializedName("playlistno")
    public String playlistNo;
}
