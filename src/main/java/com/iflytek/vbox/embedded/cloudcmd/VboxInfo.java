/*
 * Device information read through Gson: names and versions, area info, group code, TTS and ring
 * versions, storage figures, music count and network name. getTypeToken reads it inside a
 * ResultEnvelope; some private fields have getters and others are reached only through
 * serialization.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.RequestHeader;

/**
 * Vbox information entity
 * 
 */
public class VboxInfo {
	@Expose
	@SerializedName("vboxName")
	private String vboxName = "";

	@Expose
	@SerializedName("vboxVersion")
	private String vboxVersion = "";

	@Expose
	@SerializedName("firmwareVersion")
	private String firmwareVersion = "";

	@Expose
	@SerializedName("useareainfo")
	private RequestHeader useAreaInfo;

	@Expose
	@SerializedName("typeversion")
	public String typeVersion;

	/**
	 * Read from the JSON key groudcode; this class has no getter for it.
	 */
	@Expose
	@SerializedName("groudcode")
	private String groupCode = "";

	@Expose
	@SerializedName("ttsversion")
	private String ttsVersion = "";

	@Expose //铃声字段
	@SerializedName("ringversion")
	private String ringVersion = "";

	/**
	 * Storage sizes and the music count are kept as strings, and none of the three has a getter
	 * here.
	 */
	@Expose
	@SerializedName("sdtotal")
	private String sdTotal = "";

	@Expose
	@SerializedName("sdavailable")
	private String sdAvailable = "";

	@Expose
	@SerializedName("musicnum")
	private String musicNum = "";

	/**
	 * typeVersion and ssid are public, so they need no accessor; ssid defaults to "" and
	 * typeVersion to null.
	 */
	@Expose
	@SerializedName("ssid")
	public String ssid = "";

	public String getVboxName() {
		return vboxName;
	}

	public String getVboxVersion() {
		return vboxVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public RequestHeader getUseAreaInfo() {
		return useAreaInfo;
	}

	public String getTtsVersion() {
		return ttsVersion;
	}

	public String getRingVersion() {
		return ringVersion;
	}

	public static final TypeToken<ResultEnvelope<VboxInfo>> getTypeToken() {
		return new TypeToken<ResultEnvelope<VboxInfo>>() {};
	}
}
