/*
 * Gson model of a speaker group serialized under sgid, sgname, sgrids and sgrnames. Room ids and
 * room names are each held as one string, and every field is set only through the constructor.
 */
package com.ixrivio.speakerapp.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeakerGroup {

	@SerializedName("sgid")
	@Expose
	private String groupId = "";

	@SerializedName("sgname")
	@Expose
	private String groupName = "";

	@SerializedName("sgrids")
	@Expose
	private String roomIds = "";

	@SerializedName("sgrnames")
	@Expose
	private String roomNames = "";

	public SpeakerGroup(String groupId, String groupName, String roomIds, String roomNames) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.roomIds = roomIds;
		this.roomNames = roomNames;
	}
}
