/*
 * Wraps the ResourceList found under "columnresinfo".
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ColumnResponse {
	@Expose
	@SerializedName("columnresinfo")
	public ResourceList columnResInfo;
	
	/**
	 * Returns a TypeToken capturing ResponseWrapper<ColumnResponse>, so Gson can decode the
	 * generic wrapper despite erasure.
	 */
	public static final TypeToken<ResponseWrapper<ColumnResponse>> typeToken(){
		return new TypeToken<ResponseWrapper<ColumnResponse>>(){};
	}
}
