/*
 * Gson model pairing user and pwd, set only through the constructor, which stores both values as
 * given, nulls included.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credentials {
    @SerializedName("user")
    @Expose
    public String user;
    @SerializedName("pwd")
    @Expose
    public String pwd;
    
    public Credentials(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }
}
