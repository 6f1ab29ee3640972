package com.iflytek.vbox.android.localcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A command sent to the speaker on the local network, as JSON. The speaker answers with a
 * CmdResult carrying the same id.
 */
public class CmdRequest {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("cmd")
    public String cmd;
    @Expose
    @SerializedName("userid")
    public String userId;
    /** The command's own parameters, as JSON text. */
    @Expose
    @SerializedName("params")
    public String params;

    /**
     * params is a String field, so Gson writes it as one quoted JSON string rather than a nested
     * object.
     */
    public CmdRequest(String id, String cmd, String userId, String params) {
        this.id = id;
        this.cmd = cmd;
        this.userId = userId;
        this.params = params;
    }
}
