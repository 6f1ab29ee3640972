/*
 * Two long counters, current and total, read inside a ResultEnvelope through getTypeToken.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Progress object.
 * 
 */
public class TransferProgress {
	@Expose
	@SerializedName("current")
	public long current;

	/**
	 * Both counters default to 0, so a fraction current / total needs total checked for 0 first.
	 */
	@Expose
	@SerializedName("total")
	public long total;

	public static final TypeToken<ResultEnvelope<TransferProgress>> getTypeToken() {
		return new TypeToken<ResultEnvelope<TransferProgress>>() {};
	}
}
