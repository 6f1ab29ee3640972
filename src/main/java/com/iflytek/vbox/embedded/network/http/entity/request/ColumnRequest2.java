/*
 * Asks for a column's content by column number and type, adding the province stored for the vbox.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.common.VboxPrefs;

/**
 * 网络请求对象
 * 
 */
public class ColumnRequest2 {
	@Expose
	@SerializedName("columnno")
	public String columnNo = "";
	@Expose
	@SerializedName("columntype")
	public String columnType = "";
	@Expose
	@SerializedName("resnum")
	public int resNum = 0;
	@Expose
	@SerializedName("province")
	public String province = "";
	@Expose
	@SerializedName("city")
	public String city = "";

	/**
	 * province comes from stored prefs at construction. city is never set here and stays empty,
	 * and resNum stays 0.
	 */
	public ColumnRequest2(String columnNo, String columnType) {
		super();
		this.columnNo = columnNo;
		this.columnType = columnType;
		province = VboxPrefs.getInstance().getVboxAreaProvince();
	}

}
