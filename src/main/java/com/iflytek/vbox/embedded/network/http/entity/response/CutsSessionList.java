/*
 * Decodes the "cutssessioninfos" array, null when absent; items compare by content, so list
 * lookups match equal fields.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CutsSessionList {
	@Expose
	@SerializedName("cutssessioninfos")
	public List<CutsSessionItem> cutsSessionInfos;
	
	/**
	 * Captures ResponseWrapper<CutsSessionList> for Gson despite erasure.
	 */
	public static final TypeToken<ResponseWrapper<CutsSessionList>> typeToken() {
		return new TypeToken<ResponseWrapper<CutsSessionList>>(){};
	}
}
