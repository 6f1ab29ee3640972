/*
 * Serializable group of tags with an id, a name, the TagInfo list and voice parameters read from
 * ttsinfo. The no-argument constructor leaves id 0, name "" and both references null; the
 * two-argument one sets only id and name, so tags and ttsInfo come later through their setters or
 * Gson.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Tag group.
 * 
 */
public class TagGroup implements Serializable {
	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("name")
	public String name = "";

	@Expose
	@SerializedName("tag")
	public List<TagInfo> tags;

	@Expose
	@SerializedName("ttsinfo")
	public VoiceParams ttsInfo;

	public TagGroup() {

	}

	public TagGroup(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the held list itself, so changes by the caller show up in this group.
	 */
	public List<TagInfo> getTags() {
		return this.tags;
	}

	public void setTags(List<TagInfo> tags) {
		this.tags = tags;
	}

	public void setTtsInfo(VoiceParams ttsInfo) {
		this.ttsInfo = ttsInfo;
	}
}
