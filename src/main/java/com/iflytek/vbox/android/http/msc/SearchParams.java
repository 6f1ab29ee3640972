/*
 * Gson request parameters for searches. searchcontent holds the text, and the other fields carry
 * song ids, singer ids, a singer id, a category name, a letter or a qarec type. playurlsrc and
 * restype default to "0" and playreslevel to "3"; everything else starts empty. playUrlSrc,
 * resType, singerId, cateName and letter have no setters and are set through their public fields.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchParams
{
	@Expose
	@SerializedName("searchcontent")
	public String searchContent = "";

	@Expose
	@SerializedName("playurlsrc")
	public String playUrlSrc = "0";

	@Expose
	@SerializedName("playreslevel")
	public String playResLevel = "3";

    @Expose
    @SerializedName("restype")
    public String resType = "0";

    @Expose
    @SerializedName("songids")
    public String songIds = "";

    @Expose
    @SerializedName("singerids")
    public String singerIds = "";

    @Expose
    @SerializedName("qarectype")
    public String qaRecType = "";

    @Expose
    @SerializedName("singerid")
    public String singerId = "";

    @Expose
    @SerializedName("catename")
    public String cateName = "";

    @Expose
    @SerializedName("letter")
    public String letter = "";


    public void setSearchContent (String searchContent){
		this.searchContent = searchContent;
	}
	
	public void setPlayResLevel (String playResLevel){
		this.playResLevel = playResLevel;
	}

    public void setSongIds(String songIds) {
        this.songIds = songIds;
    }

    public void setSingerIds(String singerIds) {
        this.singerIds = singerIds;
    }

    public void setQaRecType(String qaRecType) {
        this.qaRecType = qaRecType;
    }
}
