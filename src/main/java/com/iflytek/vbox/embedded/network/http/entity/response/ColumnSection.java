/*
 * Describes one section of a column layout: nested blocks for a MoreColumnConfig, banners, themes,
 * radios and columns, each null when absent, plus flat string attributes.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColumnSection implements Serializable {
	
	/**
	 * Java serialization of a section needs each non-null nested object to be Serializable;
	 * MoreColumnConfig, BannerList and ColumnInfoList2 are.
	 */
	@Expose
	@SerializedName("columnconfig")
	public MoreColumnConfig columnConfig;
	@Expose
	@SerializedName("bannerlistinfo")
	public BannerList bannerListInfo;
	@Expose
	@SerializedName("themelistinfo")
	public ColumnInfoList themeListInfo;
	@Expose
	@SerializedName("radiolistinfo")
	public RadioInfoList2 radioListInfo;
	@Expose
	@SerializedName("columninfolist")
	public ColumnInfoList2 columnInfoList;
	
	
	/**
	 * Scalar attributes start as empty strings, so a missing key reads as "" rather than null.
	 */
	@Expose
	@SerializedName("columntype")
	public String columnType = "";
	@Expose
	@SerializedName("columnno")
	public String columnNo = "";
	@Expose
	@SerializedName("columnname")
	public String columnName = "";
	@Expose
	@SerializedName("displaytype")
	public String displayType = "";
	@Expose
	@SerializedName("radiosource")
	public String radioSource = "";
	@Expose
	@SerializedName("columndesc")
	public String columnDesc = "";
	@Expose
	@SerializedName("columnpics")
	public String columnPics = "";
}
