/*
 * Envelope variant carrying an integer result.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse extends BoxIdentity {
    @SerializedName("result")
    @Expose
    public int result;
    
    /**
     * Any nonzero result counts as success, so 1 or -1 returns true and only 0 returns false.
     */
    public boolean isSuccess() {
        return (result != 0);
    }
}
