/*
 * Int type plus a free-text addition for Gson, with a TypeToken for ResultEnvelope wrapping.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class TypedAddition {
	@Expose
	@SerializedName("type")
	public int type = 0;

	/**
	 * addition message
	 */
	@Expose
	@SerializedName("addition")
	public String addition;

	public static final TypeToken<ResultEnvelope<TypedAddition>> getTypeToken() {
		return new TypeToken<ResultEnvelope<TypedAddition>>() {};
	}

	/**
	 * Only the type is set here; addition stays null until assigned.
	 */
	public TypedAddition(int type) {
		this.type = type;
	}
}
