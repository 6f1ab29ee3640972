/*
 * Gson request parameters carrying qareccontent text. playreslevel defaults to "3" and restype to
 * "0". resType has no setter, so it is changed through its public field.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaRecParams
{
	@Expose
	@SerializedName("qareccontent")
	public String qaRecContent = "";

	@Expose
	@SerializedName("playreslevel")
	public String playResLevel = "3";

    @Expose
    @SerializedName("restype")
    public String resType = "0";


    public void setQaRecContent (String qaRecContent){
		this.qaRecContent = qaRecContent;
	}
	
	public void setPlayResLevel (String playResLevel){
		this.playResLevel = playResLevel;
	}
}
