/*
 * Generic Gson wrapper that adds a typed result field to the vboxid and sn inherited from
 * BoxIdentity.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultEnvelope <T> extends BoxIdentity {

    @SerializedName("result")
    @Expose
    public T result;
}
