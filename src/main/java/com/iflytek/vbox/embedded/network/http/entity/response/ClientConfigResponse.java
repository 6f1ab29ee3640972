/*
 * Carries the "clientconfig" value as a single raw string.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ClientConfigResponse {
	@Expose
	@SerializedName("clientconfig")
	public String clientConfig;
	
	/**
	 * The anonymous TypeToken subclass keeps ResponseWrapper<ClientConfigResponse> at runtime,
	 * which Gson needs because erasure drops the type argument.
	 */
	public static final TypeToken<ResponseWrapper<ClientConfigResponse>> typeToken(){
		return new TypeToken<ResponseWrapper<ClientConfigResponse>>(){};
	}
}
