/*
 * Serializable Gson model pairing name and ring strings; the no-argument constructor keeps both
 * empty, while the two-argument one stores the given values, nulls included.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RingSetting implements Serializable {
    @SerializedName("name")
    @Expose
    public String name = "";
    
    @SerializedName("ring")
    @Expose
    public String ring = "";
    
    public RingSetting() {}
    
    public RingSetting(String name, String ring) {
        this.name = name;
        this.ring = ring;
    }
}
