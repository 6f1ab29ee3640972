/*
 * Current voice settings plus the list to choose from, both VoiceParams, read inside a
 * ResultEnvelope through getTypeToken.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.android.util.VoiceParams;

import java.util.List;

/**
 * TTS result entities
 * 
 */
public class TtsInfoResponse {
	@Expose
	@SerializedName("current")
	public VoiceParams current;

	/**
	 * No default is set, so this list is null when the key is missing.
	 */
	@Expose
	@SerializedName("ttsinfolist")
	public List<VoiceParams> ttsInfoList;

	public static final TypeToken<ResultEnvelope<TtsInfoResponse>> getTypeToken() {
		return new TypeToken<ResultEnvelope<TtsInfoResponse>>() {};
	}
}
