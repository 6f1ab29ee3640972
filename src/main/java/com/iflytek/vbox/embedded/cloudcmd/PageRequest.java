/*
 * Paging request: first position and item count, serialized as start and count.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageRequest {
	@Expose
	@SerializedName("start")
    private int start;

	@Expose
	@SerializedName("count")
	private int count;

	/**
	 * The fields are private and have no getters, so they are read only through serialization.
	 */
	public PageRequest(int start, int count) {
		this.start = start;
		this.count = count;
	}
}
