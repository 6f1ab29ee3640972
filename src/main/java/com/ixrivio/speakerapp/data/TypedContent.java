/*
 * Gson model of a content string with its type, serialized as type and reccontent; both fields are
 * set only by the constructor.
 */
package com.ixrivio.speakerapp.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypedContent {

	@SerializedName("type")
	@Expose
	private String type = "";

	@SerializedName("reccontent")
	@Expose
	private String recContent = "";

	public TypedContent(String type, String recContent) {
		super();
		this.type = type;
		this.recContent = recContent;
	}
}
