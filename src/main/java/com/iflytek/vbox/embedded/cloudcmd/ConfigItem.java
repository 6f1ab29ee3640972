/*
 * Gson model for a named configuration entry with integer value and global fields; both ints stay
 * 0 when absent.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigItem {
    @SerializedName("name")
    @Expose
    public String name = "";
    
    @SerializedName("value")
    @Expose
    public int value;
    
    @SerializedName("global")
    @Expose
    public int global;
}
