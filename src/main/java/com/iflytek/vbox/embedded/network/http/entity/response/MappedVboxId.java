/*
 * Pairs the "mappedid" and "vboxid" strings; either is null when its key is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MappedVboxId {
	@Expose
	@SerializedName("mappedid")
	public String mappedId;
	@Expose
	@SerializedName("vboxid")
	public String vboxId;

}
