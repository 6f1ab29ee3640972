/*
 * Holds one column record decoded by Gson, its string fields defaulting to empty, plus a lazily
 * filled picture URL.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.android.util.StringUtils;

import java.io.Serializable;

public class ColumnInfo4 implements Serializable{
	
	@Expose
	@SerializedName("columnno")
	public String columnNo = "";
	@Expose
	@SerializedName("columnname")
	public String columnName = "";
	@Expose
	@SerializedName("columntype")
	public String columnType = "";
	@Expose
	@SerializedName("rescount")
	public String resCount = "";
	@Expose
	@SerializedName("columnpics")
	public String columnPics = "";
	@Expose
	@SerializedName("tags")
	public String tags = "";
	@Expose
	@SerializedName("columndesc")
	public String columnDesc = "";
	@Expose
	@SerializedName("columncontent")
	public String columnContent = "";
	@Expose
	@SerializedName("playlistpics")
	public String playlistPics = "";
	@Expose
	@SerializedName("themedisplaytexts")
	public String themeDisplayTexts = "";
	@Expose
	@SerializedName("ishot")
	public String isHot = "";
	
	public String picUrlCache;
	/**
	 * Derives the URL from columnPics on first call and reuses it; an empty result, like null, is
	 * recomputed each call, and a later change to columnPics is ignored once a value is cached.
	 */
	public String getPicUrl() {
		if (TextUtils.isEmpty(picUrlCache)) {
			picUrlCache = StringUtils.getPrimaryUrl(columnPics);
		}
		return picUrlCache;
	}
}
