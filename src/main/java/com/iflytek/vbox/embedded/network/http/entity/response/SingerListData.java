/*
 * Forms the outer layer, holding a SingerInfoList under singerinfolist, which in turn holds the
 * singers.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingerListData {
    @SerializedName("singerinfolist")
    @Expose
    public SingerInfoList singerInfoList;
}
