/*
 * Gson model with two spare string slots, extend1 and extend2, that several other models embed.
 * Both default to empty strings.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtendInfo
{
	@Expose
	@SerializedName("extend1")
	public String extendFirst = "";
	
	@Expose
	@SerializedName("extend2")
	public String extendSecond = "";
}
