/*
 * Aggregates the optional parts a resource response may carry; Gson fills only the keys present
 * and leaves the rest null, so callers check the part they expect.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResourceList{
	
	/**
	 * Here "playlistinfos" is an object wrapping a list, whereas PlaylistInfos reads the same key
	 * as a bare array.
	 */
	@Expose
	@SerializedName("playlistinfos")
	public PlaylistInfoList playlistInfos;
	@Expose
	@SerializedName("columninfolist")
	public ColumnInfoList2 columns;
	@Expose
	@SerializedName("radioinfolist")
	public RadioListResult data;
	
	
	@Expose
	@SerializedName("playlistress")
	public PlaylistData playlistRes;
	@Expose
	@SerializedName("compresinfos")
	public List<ColumnSection> compresInfos;
	@Expose
	@SerializedName("musiccompresinfos")
	public List<ColumnInfo> musicCompresInfos;
	@Expose
	@SerializedName("radiocompresinfos")
	public List<ColumnInfo2> radioCompresInfos;
	@Expose
	@SerializedName("taglistinfos")
	public List<ColumnInfo3> columnInfos;
	@Expose
	@SerializedName("iscollect")
	public String isCollect;
	/**
	 * Same ColumnSection shape as compresInfos, under a separate key.
	 */
	@Expose
	@SerializedName("homecompresinfos")
	public List<ColumnSection> homeCompresInfos;
	
	public static final TypeToken<ResponseWrapper<ResourceList>> typeToken(){
		return new TypeToken<ResponseWrapper<ResourceList>>(){};
	}
}
