/*
 * Models a full song detail reply, shaped like ResponseWrapper but using ResponseStatus for its
 * status block, TotalSizeInfo for paging and SongDetail as its payload.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongDetailResponse {
    @SerializedName("respbase")
    @Expose
    public ResponseStatus respBase;
    @SerializedName("respqrybase")
    @Expose
    public TotalSizeInfo respQryBase;
    @SerializedName("respparam")
    @Expose
    public SongDetail respParam;
}
