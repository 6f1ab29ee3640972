/*
 * Decodes the "vboxprofiles" array into VboxProfile entries, null when absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VboxProfileList {
	@Expose
	@SerializedName("vboxprofiles")
	public List<VboxProfile> vboxProfiles;
	
	/**
	 * Gives Gson the full ResponseWrapper<VboxProfileList> type, which erasure would otherwise
	 * lose.
	 */
	public static final TypeToken<ResponseWrapper<VboxProfileList>> typeToken(){
		return new TypeToken<ResponseWrapper<VboxProfileList>>(){};
	}
	
}
