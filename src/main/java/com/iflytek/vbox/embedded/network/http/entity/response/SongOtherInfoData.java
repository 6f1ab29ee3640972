/*
 * Forms the outer layer, wrapping a SongOtherInfoList under songotherinfolist, whose items carry
 * lyric addresses.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongOtherInfoData {
    @SerializedName("songotherinfolist")
    @Expose
    public SongOtherInfoList songOtherInfoList;
}
