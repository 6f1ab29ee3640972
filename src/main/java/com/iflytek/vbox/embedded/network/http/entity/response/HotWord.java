/*
 * One hot search word with its hotnum value; both are kept as strings exactly as the JSON delivers
 * them.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotWord implements Serializable {
    @SerializedName("hotword")
    @Expose
    public String hotWord;
    @SerializedName("hotnum")
    @Expose
    public String hotNum;
}
