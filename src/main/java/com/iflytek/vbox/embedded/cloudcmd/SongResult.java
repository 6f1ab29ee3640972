/*
 * Gson model with a song id and a string return code, both empty when absent.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SongResult {
    @SerializedName("songid")
    @Expose
    public String songId = "";
    
    @SerializedName("returncode")
    @Expose
    public String returnCode  = "";
    
    /**
     * TypeToken so Gson parses ResultEnvelope<SongResult> with the right generic type.
     */
    public static final TypeToken<ResultEnvelope<SongResult>> responseType() {
        return new TypeToken<ResultEnvelope<SongResult>>(){};
    }
}
