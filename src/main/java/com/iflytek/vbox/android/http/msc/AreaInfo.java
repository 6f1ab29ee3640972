/*
 * Gson model for the area part of RequestBase, with each field mapped to its @SerializedName. All
 * three fields start as empty strings, and nothing here fills them.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AreaInfo
{
	@Expose
	@SerializedName("lal")
	public String areaCode = "";
	
	@Expose
	@SerializedName("province")
	public String province = "";
	
	@Expose
	@SerializedName("city")
	public String city = "";
}
