/*
 * Serializable record of one alarm firing, mapped by Gson to the keys actype, id, date, time, msg,
 * ringN and ring; every string defaults to "".
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Alarm record entity
 * 
 */
public class AlarmRecord implements Serializable {
    @Expose @SerializedName("actype")
	public int acType;

    @Expose @SerializedName("id")
    public long id;

    @Expose @SerializedName("date")
    public String date = "";

    @Expose @SerializedName("time")
    public String time = "";

    @Expose @SerializedName("msg")
    public String msg = "";

    @Expose @SerializedName("ringN")
    public String ringN = "";

    @Expose @SerializedName("ring")
    public String ring = "";
}
