/*
 * Two ints for Gson: the current step and the register state.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterState {
    @Expose
    @SerializedName("currentstep")
    public int currentStep;

    @Expose
    @SerializedName("registerstate")
    public int registerState;
}
