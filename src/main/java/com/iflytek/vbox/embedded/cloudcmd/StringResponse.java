/*
 * Envelope variant whose result is a plain string, alongside the inherited vboxid and sn.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringResponse extends BoxIdentity{
    @SerializedName("result")
    @Expose
    public String result;
}
