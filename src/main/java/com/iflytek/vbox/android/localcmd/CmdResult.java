package com.iflytek.vbox.android.localcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The speaker's answer to a CmdRequest: its id and the result, e.g. "success" or "need_verify".
 */
public class CmdResult {
    /**
     * Null when the answer carries no id, since Gson leaves missing fields at their default.
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("result")
    public String result;
}
