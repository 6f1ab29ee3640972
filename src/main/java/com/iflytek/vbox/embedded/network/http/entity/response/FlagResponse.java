/*
 * Reads a single boolean "flag"; being primitive, it stays false when the key is absent or null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class FlagResponse {
	@Expose
	@SerializedName("flag")
	public boolean flag;
	
	/**
	 * Captures ResponseWrapper<FlagResponse> for Gson despite erasure.
	 */
	public static final TypeToken<ResponseWrapper<FlagResponse>> typeToken(){
		return new TypeToken<ResponseWrapper<FlagResponse>>(){};
	}
}
