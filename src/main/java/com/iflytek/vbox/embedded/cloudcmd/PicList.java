/*
 * Wraps an array of picture strings read from the key pics.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PicList {
	@Expose
	@SerializedName("pics")
	public String[] pics;
}
