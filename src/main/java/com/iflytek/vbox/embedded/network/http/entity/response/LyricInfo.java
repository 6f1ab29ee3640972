/*
 * Holds the lyric address read from the lyric key; it is null when that key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricInfo {
    @SerializedName("lyric")
    @Expose
    public String lyricUrl;
}
