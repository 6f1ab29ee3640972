/*
 * Generic result with string result, code and desc, each defaulting to "", plus a TypeToken for
 * reading it inside a ResultEnvelope.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * API result entity object.
 * 
 */
public class ApiResult {
	@Expose
	@SerializedName("result")
	public String result = "";

	@Expose
	@SerializedName("code")
	public String code = "";

	@Expose
	@SerializedName("desc")
	public String desc = "";

	/**
	 * The anonymous subclass keeps the full generic type ResultEnvelope<ApiResult> at runtime, so
	 * Gson can fill the nested object; each call makes a new token.
	 */
	public static final TypeToken<ResultEnvelope<ApiResult>> getTypeToken() {
		return new TypeToken<ResultEnvelope<ApiResult>>() {};
	}
}
