/*
 * Gson base class carrying vboxid and sn; vboxId defaults to empty while sn stays null when the
 * JSON lacks it.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoxIdentity {
    @SerializedName("vboxid")
    @Expose
    public String vboxId = "";
    @SerializedName("sn")
    @Expose
    public String sn;
}
