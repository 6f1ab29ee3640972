/*
 * Outcome for a playlist, with its number, an istotally flag, and success and failure counts. All
 * four are strings defaulting to empty, so the counts need parsing before any arithmetic.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PlaylistResult {
    @SerializedName("playlistno")
    @Expose
    public String playlistNo = "";
    @SerializedName("istotally")
    @Expose
    public String isTotally = "";
    @SerializedName("succeedsum")
    @Expose
    public String succeedSum = "";
    @SerializedName("failnum")
    @Expose
    public String failNum = "";

    /**
     * Returns a new ResponseWrapper<PlaylistResult> token on each call.
     */
    public static final TypeToken<ResponseWrapper<PlaylistResult>> typeToken() {
        return new TypeToken<ResponseWrapper<PlaylistResult>>() {
        };
    }
}
