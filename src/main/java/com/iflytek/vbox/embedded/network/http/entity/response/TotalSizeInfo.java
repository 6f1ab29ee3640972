/*
 * Holds the totalsize count that SongDetailResponse uses for paging; it is 0 when absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalSizeInfo {
    @SerializedName("totalsize")
    @Expose
    public int totalSize;
}
