/*
 * Gson model pairing an old name with a new one, serialized as oldname and newname; both fields
 * are set only by the constructor.
 */
package com.ixrivio.speakerapp.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenamePair {

	@SerializedName("oldname")
	@Expose
	private String oldName = "";

	@SerializedName("newname")
	@Expose
	private String newName = "";

	public RenamePair(String oldName, String newName) {
		super();
		this.oldName = oldName;
		this.newName = newName;
	}
}
